package cn.melnoto.main.page.videos.dj.util

import android.view.MotionEvent
import android.view.View

/**
 * Keeps the parents from taking a gesture that starts on the view (a horizontal list inside a
 * vertical one), until the finger lifts. The view still handles the touch itself.
 */
class DisInterceptTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.parent?.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
