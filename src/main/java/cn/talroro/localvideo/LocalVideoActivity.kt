package cn.talroro.localvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.talroro.normal.AvVideoView
import cn.talroro.normal.ControllerClickListener

/**
 * Plays a downloaded file (the "url" extra, a file: URI) under LocalController, titled by the "title" extra.
 * Each click on the speed label moves to the next speed of the controller's table, and round.
 */
class LocalVideoActivity : AppCompatActivity() {
    private lateinit var videoView: AvVideoView
    private var speedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoView = AvVideoView(this)
        setContentView(videoView)
        val controller = LocalController(this)
        controller.addControlComponent(ControllerClickListener {
            speedIndex = (speedIndex + 1) % 7
            controller.setSpeed(speedIndex)
        })
        controller.setTitle(intent.getStringExtra("title"))
        videoView.setVideoController(controller)
        videoView.setUrl(intent.getStringExtra("url"))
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

    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
    }

    companion object {
        fun start(context: Context, url: String, title: String?) {
            context.startActivity(Intent(context, LocalVideoActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }
}
