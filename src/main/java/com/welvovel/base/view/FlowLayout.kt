/*
 * A ViewGroup that wraps its children into rows. onMeasure and onLayout run the same walk: each
 * visible child's width, margins included, is added to the current row. A new row starts when that
 * width would pass the content width, unless the row is still empty. The measured size is the
 * widest row by the sum of row heights, plus padding. onLayout repeats the walk against the real
 * right edge, so both methods must keep the same wrap rule. The generate and check overrides make
 * every child carry MarginLayoutParams, which both walks cast to.
 */
package com.welvovel.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * Lays children out left to right and starts a new row when the next child does not fit.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An UNSPECIFIED width means the row limit is Int.MAX_VALUE, so rows never wrap.
        val maxWidth = if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // No space is reported as used, so a child may measure as wide as the whole layout.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // lineWidth > 0 puts a child wider than the limit alone on a row rather than leaving
            // an empty row. Example: maxWidth 300 and children of width 120, 120, 120. The third
            // gives 360 > 300, so row one closes at 240 and the third child starts row two.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                width = max(width, lineWidth)
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += w
            lineHeight = max(lineHeight, h)
        }
        // The last row is never closed inside the loop, so it is added here. With no visible
        // children, width and height are just the padding.
        width = max(width, lineWidth) + paddingLeft + paddingRight
        height += lineHeight + paddingTop + paddingBottom
        // resolveSize caps the wanted size at an AT_MOST limit and returns an EXACTLY size
        // unchanged.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The right edge in the layout's own coordinates, because l and r are positions in the
        // parent.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The same test as in onMeasure. x > paddingLeft plays the part of lineWidth > 0, so a
            // row is never left empty.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            // Margins offset the child inside its slot, and its bounds use the measured size.
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            lineHeight = max(lineHeight, h)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = ViewGroup.MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
        ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams = ViewGroup.MarginLayoutParams(p)

    /**
     * Rejecting other params makes the framework convert them through generateLayoutParams(p), so
     * the MarginLayoutParams casts hold.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is ViewGroup.MarginLayoutParams
}
