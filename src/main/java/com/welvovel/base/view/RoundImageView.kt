/*
 * Clips an image view's drawing to a rounded rectangle. Each onDraw rebuilds the path from the
 * view's current size and clips the canvas before the image is drawn.
 */
package com.welvovel.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.welvovel.base.util.dpToPx

/**
 * An ImageView clipped to rounded corners (6dp).
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val radius = dpToPx(context, 6f)
    /**
     * rect and path are reused on every draw, so onDraw allocates nothing.
     */
    private val rect = RectF()
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Clipping before super.onDraw gives the drawn image the rounded corners.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
