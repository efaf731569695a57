/*
 * Drives one title's playback. A coroutine loads the detail, then playSource builds a
 * DataSourceURLParser for the current source and episode. This activity, as the parser's listener,
 * receives the resolved URL in onSuccess and plays it, after a countdown ad when ads are on.
 * sourceIndex and numIndex are shared by playSource, the episode list, the EventBus source switch,
 * download and saveHistory. onPause writes the history file and posts the play log; onDestroy
 * unregisters from the bus, cancels the scope and releases the parser and the player.
 */
package cn.talroro.normal

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.R
import cn.talroro.parser.DataSourceURLParser
import cn.talroro.parser.DataSourceURLParserListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.ad.RewardVideoAd
import com.welvovel.base.ad.VideoDetailProtogenesisAd
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.HisBean
import com.welvovel.base.bean.VodBean
import com.welvovel.base.ext.showToast
import com.welvovel.base.his.HisUtils
import jaygoo.library.m3u8downloader.M3U8Downloader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.ad.VideoPlayADView
import xyz.doikki.videoplayer.ad.VideoStartADView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * The player screen: the detail of the vod_id extra, its play URL through DataSourceURLParser (source
 * sourceIndex, episode numIndex; "huanyuan" moves to the next source), a pre-roll while ads are on,
 * the pause overlay, the detail's native ad under the video, the download action, and the play log
 * when the screen pauses.
 */
class PlayerActivity : AppCompatActivity(), DataSourceURLParserListener {
    private lateinit var videoView: AvVideoView
    private lateinit var startAd: VideoStartADView
    private lateinit var playAd: VideoPlayADView
    /**
     * Null until the detail request succeeds; playSource and saveHistory return early while it is
     * null.
     */
    private var vod: VodBean? = null
    /**
     * The parser for the current source; each playSource releases the previous one before building
     * another.
     */
    private var parser: DataSourceURLParser? = null
    private var sourceIndex = 0
    private var numIndex = 0
    /**
     * The last URL the parser resolved. It is set before any pre-roll, so download can use it
     * while the ad is still counting down.
     */
    private var playUrl: String? = null
    /**
     * Main-thread scope for the detail and download-count requests, cancelled in onDestroy.
     */
    private val scope = MainScope()
    private val episodes = object : BaseQuickAdapter<VodBean.UrlBean, BaseViewHolder>(R.layout.item_player_episode) {
        override fun convert(helper: BaseViewHolder, item: VodBean.UrlBean) {
            helper.setText(R.id.tv_name, item.name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        videoView = findViewById(R.id.videoView)
        startAd = VideoStartADView(this)
        playAd = VideoPlayADView(this, object : VideoPlayADView.OnPlayADListener {
            // The reward ad gets a callback that resumes the video.
            override fun onShowAd() = RewardVideoAd(this@PlayerActivity, AD_ID) { videoView.resume() }

            override fun onPlaySource() = videoView.resume()
        })
        findViewById<FrameLayout>(R.id.fl_player).apply {
            // Because they are added last, both ad views sit above the earlier children of
            // fl_player.
            addView(startAd)
            addView(playAd)
        }
        // While ads are on, a pause shows the overlay; playing again hides it.
        videoView.addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // A pause shows the overlay only while ads are on; a move to the playing state
                // hides it in every case.
                if (playState == VideoView.STATE_PAUSED && AppConfig.adIsShow()) playAd.startAd()
                if (playState == VideoView.STATE_PLAYING) playAd.stopAd()
            }
        })
        if (AppConfig.adIsShow()) VideoDetailProtogenesisAd().loadNativeAd(
            this, this, findViewById(R.id.native_ad_view), findViewById(R.id.common_native_selfrender_view), NATIVE_AD_ID
        )
        findViewById<RecyclerView>(R.id.rv_episode).adapter = episodes
        episodes.setOnItemClickListener { _, _, position ->
            numIndex = position
            playSource()
        }
        findViewById<View>(R.id.tv_download).setOnClickListener { download() }
        // Registered here so that onEvent receives the source switch; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        scope.launch {
            val result = try {
                // A missing extra sends an empty id rather than failing here.
                RetrofitClient.apiService().getVideoDetail(intent.getStringExtra(EXTRA_VOD_ID) ?: "")
            } catch (e: Exception) {
                // Any request failure becomes null, so it takes the same toast path as a reply
                // that has no data.
                null
            }
            // A reply without data shows its msg; 网络错误 is shown when the request itself failed.
            // Nothing plays in either case.
            val detail = result?.data ?: return@launch showToast(result?.msg ?: "网络错误")
            vod = detail
            findViewById<TextView>(R.id.tv_title).text = detail.vod_name
            // The controller is set only once the detail is known, because its title comes from
            // vod_name.
            videoView.setVideoController(StandardVideoController(this@PlayerActivity).apply {
                addDefaultControlComponent(detail.vod_name, false)
            })
            // Parsing starts before addFLog, so a slow log call does not hold up playback; a
            // failed log call is only printed.
            playSource()
            // The title joins the watched list that the film-list picker browses (flog/flog_list).
            try {
                RetrofitClient.apiService().addFLog(AppConfig.token, detail.vod_id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun playSource() {
        // If the index is past the list or the detail has no vod_play_list, the toast shows and
        // the current parser is left in place.
        val source = vod?.vod_play_list?.getOrNull(sourceIndex) ?: return showToast("暂无可用播放源")
        // Every call replaces the episode list with the episodes of the chosen source.
        episodes.setNewData(source.urls)
        parser?.release()
        // The listener is assigned before startParser, so the parser has somewhere to report its
        // first result.
        parser = DataSourceURLParser(source, source.player_info.is_parse, 0, null).apply {
            mListener = this@PlayerActivity
            startParser(numIndex)
        }
    }

    @Subscribe
    fun onEvent(event: String) {
        // Any other string posted on the bus is ignored.
        if (event != "huanyuan") return
        // Past the last source the index stays, so the play log keeps naming the source that played.
        if (sourceIndex + 1 >= (vod?.vod_play_list?.size ?: 0)) return showToast("暂无可用播放源")
        // For example, with three sources and sourceIndex at 1, huanyuan moves to 2 and parses the
        // same numIndex again; another huanyuan at 2 only shows the toast.
        sourceIndex++
        playSource()
    }

    override fun onSuccess(url: String, urlIndex: Int) {
        playUrl = url
        // With ads on, play waits for the countdown callback of PRE_ROLL_SECONDS; otherwise it
        // plays at once.
        if (AppConfig.adIsShow()) startAd.startAd(PRE_ROLL_SECONDS) { play(url) } else play(url)
    }

    /**
     * Progress messages are ignored.
     */
    override fun onProgressUpdate(msg: String) {
    }

    override fun onError() = showToast("解析失败")

    private fun play(url: String) {
        videoView.release()
        videoView.setUrl(url)
        videoView.start()
    }

    /** Hands the playing episode to the downloader and counts it with the server. */
    private fun download() {
        val url = playUrl ?: return showToast("请先播放")
        // The episode name is looked up with the same indexes the parser used, so a missing source
        // or episode leaves it null.
        val episode = vod?.vod_play_list?.getOrNull(sourceIndex)?.urls?.getOrNull(numIndex)?.name
        // The name is vod_name followed by the episode, trimmed so that a missing episode leaves
        // no trailing space: for example "Show 第1集", or just "Show".
        M3U8Downloader.get(this).download(url, "${vod?.vod_name} ${episode ?: ""}".trim())
        // The count request runs in scope, so it is dropped if the screen is destroyed first; a
        // failure is only printed.
        scope.launch {
            try {
                RetrofitClient.apiService().vodDownload_times()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        showToast("已加入下载")
    }

    /** The title becomes the last played (play_record.txt) and the position goes to the play log. */
    private fun saveHistory() {
        val vod = vod ?: return
        // Nothing is saved until some URL has resolved, so a screen closed before playback leaves
        // the earlier history untouched.
        playUrl ?: return
        val his = HisBean(vod.vod_id, vod.vod_name)
        // Kept both in memory and in the file that AppConfig.initVideoHis reads back, so the last
        // played title survives a restart.
        AppConfig.mVideoHisBean = his
        HisUtils.writeToFile(HisUtils.getSaveDir(AppConfig.HIS_DIR), Gson().toJson(his))
        val source = vod.vod_play_list?.getOrNull(sourceIndex)
        val position = videoView.currentPosition
        val duration = videoView.duration
        // Integer percent, for example 45000 ms of 600000 gives 7; a duration of zero or less
        // gives 0.
        val percent = if (duration > 0) position * 100 / duration else 0
        // GlobalScope rather than scope, so the log still goes out when onDestroy cancels scope
        // right after this pause.
        GlobalScope.launch {
            try {
                // The position is sent in whole seconds, together with both indexes, so the log
                // names the source and episode that played.
                RetrofitClient.apiService().addVideoLog(
                    vod.vod_id, source?.urls?.getOrNull(numIndex)?.name ?: "", source?.player_info?.show ?: "",
                    percent.toString(), (position / 1000).toString(), numIndex, sourceIndex, vod.type_id
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startAd.startAd()
        videoView.resume()
    }

    override fun onPause() {
        super.onPause()
        startAd.StopCountDown()
        videoView.pause()
        // History is saved after the pause, so currentPosition reads where playback stopped.
        saveHistory()
    }

    override fun onBackPressed() {
        if (!videoView.onBackPressed()) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancelling stops a detail or count request still in flight; the play log in GlobalScope
        // is not affected.
        scope.cancel()
        parser?.release()
        videoView.release()
    }

    companion object {
        const val EXTRA_VOD_ID = "vod_id"
        /**
         * Seconds the pre-roll counts down before play is called.
         */
        private const val PRE_ROLL_SECONDS = 10
        private const val AD_ID = "YOUR_REWARD_AD_ID"
        private const val NATIVE_AD_ID = "YOUR_NATIVE_AD_ID"
    }
}
