package cn.talroro.normal

import android.view.View

/**
 * A click on a controller's own button (the local player's speed label), handed to the screen.
 */
fun interface ControllerClickListener {
    fun onClick(v: View)
}
