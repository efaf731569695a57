/*
 * In onCreate, a coroutine fetches the title's detail. It stops with a toast when the request
 * fails or the detail has no sources. Otherwise it keeps the detail in detailBean, points
 * DJVideoConfig at the first source, and hands a copy of the source list to a DJVideoBinding whose
 * jiexi starts the work. The video view follows the activity: it resumes and pauses with it, gets
 * the back press first, and is released on destroy.
 */
package cn.melnoto.main.page.videos.dj

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.melnoto.main.R
import cn.talroro.normal.AvVideoView
import com.tencent.mmkv.MMKV
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.VodBean
import com.welvovel.base.ext.showToast
import kotlinx.coroutines.launch

/**
 * The short-drama player: loads the title of the vod_id extra, resumes at the episode saved under
 * vod_id + vod_name + "js", and hands its sources to DJVideoBinding. Leaving the screen saves the
 * position under vod_id + vod_name + "seekTo".
 */
class DJVideoActivity : AppCompatActivity() {
    /**
     * Stays null until the detail loads, so pausing before then saves no position.
     */
    var detailBean: VodBean? = null
    private lateinit var videoView: AvVideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dj_video)
        videoView = findViewById(R.id.videoView)
        lifecycleScope.launch {
            // Any exception becomes a null result, which the next line reports with the fixed
            // fallback text instead of a server message.
            val result = try {
                RetrofitClient.apiService().getVideoDetail(intent.getStringExtra(EXTRA_VOD_ID) ?: "")
            } catch (e: Exception) {
                null
            }
            // A reply without data shows the server's msg, and return@launch ends the coroutine
            // after that toast.
            val detail = result?.data ?: return@launch showToast(result?.msg ?: "网络错误")
            if (detail.vod_play_list.isNullOrEmpty()) return@launch showToast("暂无可用播放源")
            detailBean = detail
            DJVideoConfig.indexResource = 0
            // Set before the binding is built; a title with no saved episode starts at 0.
            DJVideoConfig.numberIndex = MMKV.defaultMMKV().getInt("${detail.vod_id}${detail.vod_name}js", 0)
            object : DJVideoBinding(this@DJVideoActivity, ArrayList(detail.vod_play_list!!)) {
                // numberIndex is read when the callback fires, so the episode reported is the
                // current one, not the one at load.
                override fun onChangeStatus() = unlock(detail.vod_id, DJVideoConfig.numberIndex)
            }.jiexi()
        }
    }

    /** Tells the server the episode num (0-based) was unlocked by an ad. */
    private fun unlock(vodId: String, num: Int) {
        lifecycleScope.launch {
            try {
                RetrofitClient.apiService().changeStatus(vodId, num)
            } catch (e: Exception) {
                // A failed report is only printed; nothing retries it.
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
        // The position is read right after pausing and stored under the same title-based prefix as
        // the episode key.
        detailBean?.let { MMKV.defaultMMKV().putLong("${it.vod_id}${it.vod_name}seekTo", videoView.currentPosition) }
    }

    override fun onBackPressed() {
        // The activity handles back only when the view returns false.
        if (!videoView.onBackPressed()) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
    }

    companion object {
        private const val EXTRA_VOD_ID = "vod_id"

        fun start(context: Context, vodId: String) {
            context.startActivity(Intent(context, DJVideoActivity::class.java).putExtra(EXTRA_VOD_ID, vodId))
        }
    }
}
