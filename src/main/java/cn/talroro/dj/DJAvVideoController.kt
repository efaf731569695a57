package cn.talroro.dj

import android.app.Activity
import android.view.View
import cn.talroro.R
import cn.talroro.normal.AvVideoView
import xyz.doikki.videoplayer.controller.GestureVideoController

/**
 * The short-drama controller: gestures over the whole player (not only in full screen) and the back,
 * select-episode and change-source buttons, whose clicks the host wires. It is attached to videoView
 * through setVideoController.
 */
class DJAvVideoController(videoView: AvVideoView, host: Activity) : GestureVideoController(host) {
    val selectEpisodeByView: View? = findViewById(R.id.tv_select_episode)
    val changeSourceByView: View? = findViewById(R.id.tv_change_source)
    val backByView: View? = findViewById(R.id.tv_back)

    init {
        setEnableInNormal(true)
    }

    override fun getLayoutId() = R.layout.layout_dj_controller
}
