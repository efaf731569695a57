/*
 * Converts between dp and pixels by multiplying or dividing by display density.
 */
package com.welvovel.base.util

import android.content.Context

fun dpToPx(context: Context, dp: Float): Float {
    return dp * context.resources.displayMetrics.density
}


fun pxToDp(context: Context, px: Float): Float {

    return px / context.resources.displayMetrics.density
}
