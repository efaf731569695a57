/*
 * Tests PlayerActivity against the stub server. It covers playing the URL chosen for a title,
 * logging the play to /vlog/add_vlog on pause and storing it as watch history, and switching
 * sources through the huanyuan event until none remain. It also covers the pre-roll countdown
 * after startApp loads the config. open checks that the launch intent carries vod_id and
 * FLAG_ACTIVITY_NEW_TASK before building the activity from it. awaitPlaying waits for both the
 * playing state and the expected URL.
 */
package cn.talroro.normal

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.talroro.PlayerActivityConfig
import cn.talroro.R
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.StubServerRule
import stubserver.idleUntil
import stubserver.startApp
import xyz.doikki.videoplayer.player.VideoView
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    @get:Rule
    val stub = StubServerRule()

    private fun open(vodId: String): ActivityController<PlayerActivity> {
        PlayerActivityConfig.startBySearchResult(vodId)
        val intent = shadowOf(BaseApp.instance).nextStartedActivity
        assertEquals(vodId, intent.getStringExtra("vod_id"))
        // The intent is taken from the application's shadow, so it is started outside an activity
        // and needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
    }

    private val PlayerActivity.video get() = findViewById<AvVideoView>(R.id.videoView)

    private fun awaitPlaying(player: PlayerActivity, url: String) =
        idleUntil { player.video.currentPlayState == VideoView.STATE_PLAYING && player.video.playingUrl() == url }

    @Test
    fun playsTheParsedUrlAndLogsThePlayOnPause() {
        val controller = open("102")
        val player = controller.get()
        awaitPlaying(player, "${stub.baseUrl}media/v102.m3u8")
        assertEquals("快乐邻居", player.findViewById<TextView>(R.id.tv_title).text.toString())

        // Cleared first so the check after the pause sees only the entry the pause writes.
        AppConfig.mVideoHisBean = null
        controller.pause()
        idleUntil { stub.server.requests.any { it.startsWith("POST /vlog/add_vlog") } }
        val log = stub.server.requests.first { it.startsWith("POST /vlog/add_vlog") }
        // The log carries the title's id, the name of the line being played and type_id 1.
        assertTrue(log, log.contains("vod_id=102") && log.contains("source=线路二") && log.contains("type_id=1"))
        assertEquals("102", AppConfig.mVideoHisBean!!.vod_id)
        // Cleared again so that initVideoHis must reload the entry from storage, showing that it
        // was persisted.
        AppConfig.mVideoHisBean = null
        AppConfig.initVideoHis()
        assertEquals("快乐邻居", AppConfig.mVideoHisBean!!.vod_name)
    }

    @Test
    fun huanyuanPlaysTheNextSourceAndStaysOnTheLast() {
        val controller = open("101")
        val player = controller.get()
        awaitPlaying(player, "${stub.baseUrl}media/v101.mp4")
        // Title 101 starts on its mp4 source; the first huanyuan moves to the m3u8 one.
        EventBus.getDefault().post("huanyuan")
        awaitPlaying(player, "${stub.baseUrl}media/v101.m3u8")
        EventBus.getDefault().post("huanyuan")
        // A second huanyuan on the last source only toasts and keeps it, as sourceIndex=1 in the
        // log below confirms.
        assertEquals("暂无可用播放源", ShadowToast.getTextOfLatestToast())
        controller.pause()
        idleUntil { stub.server.requests.any { it.startsWith("POST /vlog/add_vlog") } }
        val log = stub.server.requests.first { it.startsWith("POST /vlog/add_vlog") }
        assertTrue(log, log.contains("source=解析") && log.contains("sourceIndex=1"))
    }

    @Test
    fun afterTheStartLoadsTheConfigThePreRollOffersSkipThenPlays() {
        // startApp loads the config whose skip_seconds sets when skip is offered.
        startApp()
        val player = open("103").get()
        val label = player.findViewById<TextView>(R.id.close_ad)
        idleUntil { label.text.isNotEmpty() }
        // "<left>s |可在 <wait>s后跳过": skip is offered skip_seconds (5, from the config) into the pre-roll.
        val (left, wait) = Regex("(\\d+)s \\|可在 (\\d+)s后跳过").matchEntire(label.text)!!.destructured
        assertEquals(5, left.toInt() - wait.toInt())
        assertEquals(View.GONE, player.findViewById<View>(R.id.common_native_selfrender_view).visibility)
        assertFalse(player.video.isPlaying)
        // After 5 s the wait has run out, so the label offers a skip.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(label.text.toString(), label.text.endsWith("s | 跳过"))
        // Another 5 s ends the pre-roll and the film starts.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        awaitPlaying(player, "${stub.baseUrl}media/v103.m3u8")
    }
}
