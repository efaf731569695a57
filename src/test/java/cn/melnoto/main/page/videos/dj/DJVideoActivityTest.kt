/*
 * Tests DJVideoActivity's episode playback for title 2001, against a catalogue whose direct
 * episodes are rewritten to temporary one-minute playlists. Saved progress lives in MMKV under the
 * key prefix plus js, a zero-based episode index, and plus seekTo, a position in ms. Tests seed
 * these before opening and read them back afterwards. The cases cover resuming, advancing at an
 * episode's end, unlocking a locked episode through the reward-ad request, picking from the
 * episode and source dialogs, and falling over to the next source when a file is missing.
 */
package cn.melnoto.main.page.videos.dj

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.talroro.normal.AvVideoView
import cn.talroro.normal.playingUrl
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServerRule
import stubserver.idleUntil
import xyz.doikki.videoplayer.player.VideoView
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DJVideoActivityTest {
    // The stub's catalogue with the direct episodes of title 2001 as local one-minute playlists, which the
    // player stand-in plays to the end.
    private val dir = Files.createTempDirectory("dj").toFile()
    private val catalogue = File(dir, "catalogue.json").apply {
        for (n in 1..5) File(dir, "d2001-$n.m3u8").writeText("#EXTINF:60,\ns.ts\n")
        writeText(File("stubs/catalogue.json").readText().replace(Regex("""\{base}media/(d2001-\d)\.mp4""")) { "file://$dir/${it.groupValues[1]}.m3u8" })
        System.setProperty("stub.catalogue", path)
    }

    @get:Rule
    val stub = StubServerRule()

    /**
     * Prefix of the activity's MMKV progress keys; js and seekTo are appended to it.
     */
    private val key = "2001总裁的契约"

    @After
    fun tearDown() {
        System.clearProperty("stub.catalogue")
        // Removes the playlists so the files do not outlive the test.
        dir.deleteRecursively()
    }

    private fun open(): DJVideoActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DJVideoActivity.start(host, "2001")
        return Robolectric.buildActivity(DJVideoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private val DJVideoActivity.video get() = findViewById<AvVideoView>(R.id.videoView)

    /**
     * Both conditions matter: during a switch, the playing state alone would already hold for the
     * previous episode.
     */
    private fun awaitPlaying(a: DJVideoActivity, url: String) =
        idleUntil { a.video.currentPlayState == VideoView.STATE_PLAYING && a.video.playingUrl() == url }

    private fun episode(n: Int) = "file://$dir/d2001-$n.m3u8"

    /** Opens a dialog through the controller button [id] and clicks its row [row]. */
    private fun pick(a: DJVideoActivity, id: Int, row: Int) {
        a.findViewById<View>(id).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)
        idleUntil { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    @Test
    fun playsTheSavedEpisodeAtTheSavedPosition() {
        // js 1 is the second episode and seekTo 42000 is 42 s; opening must honour both.
        MMKV.defaultMMKV().putInt("${key}js", 1).putLong("${key}seekTo", 42_000)
        val a = open()
        awaitPlaying(a, episode(2))
        assertEquals(42_000L, a.video.currentPosition)
    }

    @Test
    fun theEndOfAFreeEpisodePlaysTheNext() {
        val a = open()
        awaitPlaying(a, episode(1))
        // Advancing the main looper by the playlist's 60 s length lets episode 1 reach its end.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        awaitPlaying(a, episode(2))
    }

    @Test
    fun theEndBeforeALockedEpisodeUnlocksItThroughTheRewardAd() {
        // Starts on episode 2 so that its end leads into episode 3, the locked one.
        MMKV.defaultMMKV().putInt("${key}js", 1)
        val a = open()
        awaitPlaying(a, episode(2))
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        awaitPlaying(a, episode(3))
        assertEquals(2, MMKV.defaultMMKV().getInt("${key}js", -1))
        idleUntil { stub.server.requests.any { it.startsWith("POST /vod/short_ad_cache") } }
        val unlock = stub.server.requests.first { it.startsWith("POST /vod/short_ad_cache") }
        // num=2 is the zero-based index of episode 3, the same value now stored under js.
        assertTrue(unlock, unlock.contains("vod_id=2001") && unlock.contains("num=2"))
    }

    @Test
    fun pickingAnEpisodePlaysItFromTheStart() {
        MMKV.defaultMMKV().putLong("${key}seekTo", 42_000)
        val a = open()
        awaitPlaying(a, episode(1))
        // Row 1 of the episode dialog is episode 2.
        pick(a, cn.talroro.R.id.tv_select_episode, 1)
        awaitPlaying(a, episode(2))
        assertEquals(0L, a.video.currentPosition)
        // Picking an episode removes the saved position, so getLong falls back to the default -1.
        assertEquals(-1L, MMKV.defaultMMKV().getLong("${key}seekTo", -1))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aPlaybackErrorMovesToTheNextSource() {
        // With episode 1's local file gone, playback fails and must move on to the next source,
        // which serves the same episode over the stub.
        File(dir, "d2001-1.m3u8").delete()
        val a = open()
        awaitPlaying(a, "${stub.baseUrl}media/d2001-1.m3u8")
    }

    @Test
    fun aParsedSourcePlaysTheUrlThatMJieXiReturns() {
        MMKV.defaultMMKV().putInt("${key}js", 1)
        val a = open()
        awaitPlaying(a, episode(2))
        pick(a, cn.talroro.R.id.tv_change_source, 1)
        awaitPlaying(a, "${stub.baseUrl}media/d2001-2.m3u8")
        // The chosen source is a parse URL; the activity posts it to /vod/m_jie_xi and plays the
        // URL the stub returns.
        assertTrue(stub.server.requests.contains("POST /vod/m_jie_xi url=${stub.baseUrl}parse/json?url=d2001-2"))
    }
}
