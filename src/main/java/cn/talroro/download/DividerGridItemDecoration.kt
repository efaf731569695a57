package cn.talroro.download

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a grid, in px: [edge] outside the first and last column, [columnSpace] between columns and
 * [rowSpace] under each row, where the drawable is drawn. Columns keep one width; a full-width row gets
 * no side spacing.
 */
class DividerGridItemDecoration(
    context: Context,
    @DrawableRes drawableId: Int,
    private val edge: Int,
    private val rowSpace: Int,
    private val columnSpace: Int
) : RecyclerView.ItemDecoration() {
    private val divider = ContextCompat.getDrawable(context, drawableId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spans = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams
        if (lp == null || lp.spanSize >= spans) {
            outRect.set(0, 0, 0, rowSpace)
            return
        }
        // Each item gives up the same share of the spacing; column i starts i * (columnSpace - share) further left.
        val share = (2 * edge + (spans - 1) * columnSpace) / spans
        val left = edge + lp.spanIndex * (columnSpace - share)
        outRect.set(left, 0, share - left, rowSpace)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            divider.setBounds(child.left, child.bottom, child.right, child.bottom + rowSpace)
            divider.draw(c)
        }
    }
}
