/*
 * Plays a live channel full screen, built in code: an AvVideoView is the whole content view, under
 * the standard controller titled with the channel name. A state listener steps through the
 * channel's URL list on errors. The activity lifecycle pauses, resumes and releases the player.
 */
package cn.talroro.live

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.talroro.normal.AvVideoView
import com.welvovel.base.bean.LiveItemBean
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * Plays the channel in the "bean" extra: its first URL, and on an error the next one, until none is left.
 */
class LivePlayerActivity : AppCompatActivity() {
    private lateinit var videoView: AvVideoView
    /**
     * Position in bean.urls of the URL now playing; it only grows.
     */
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bean = intent.getSerializableExtra("bean") as LiveItemBean
        videoView = AvVideoView(this)
        setContentView(videoView)
        videoView.setVideoController(StandardVideoController(this).apply { addDefaultControlComponent(bean.name, true) })
        videoView.addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // With three URLs, errors at index 0 and 1 move playback to 1 and then 2; an error
                // at 2 stops there.
                if (playState == VideoView.STATE_ERROR && index + 1 < bean.urls.size) {
                    index++
                    videoView.post { play(bean.urls[index]) }
                }
            }
        })
        play(bean.urls[index])
    }

    private fun play(url: String) {
        // The previous URL's player is released before the next URL is set and started.
        videoView.release()
        videoView.setUrl(url)
        videoView.start()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onBackPressed() {
        if (!videoView.onBackPressed()) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
    }
}
