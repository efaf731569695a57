package cn.melnoto.main.page.videos.dj.util

import android.view.MotionEvent
import android.view.View

/**
 * Keeps the parent from taking a touch while the view is being dragged, so a horizontal list can
 * scroll inside a vertical one.
 */
class DisInterceptTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.actionMasked
        v.parent?.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
        return false
    }
}
