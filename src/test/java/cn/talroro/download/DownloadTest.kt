/*
 * Tests the download feature in two ways. The first starts a download from PlayerActivity for
 * title 103 and checks that AllDownloadActivity lists it as finished with nothing still
 * downloading. It then opens it in LocalVideoActivity and drives the speed label and the
 * controller's long press. The second feeds MyDownloadListener its callbacks by hand. It checks
 * the state codes written to the M3u8DownloadingInfo item and the downloading table, and when a
 * notice is posted to notifyDownloadingItem.
 */
package cn.talroro.download

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.R
import cn.talroro.localvideo.LocalController
import cn.talroro.localvideo.LocalVideoActivity
import cn.talroro.normal.AvVideoView
import cn.talroro.normal.PlayerActivity
import com.welvovel.base.BaseApp
import jaygoo.library.m3u8downloader.M3U8Downloader
import jaygoo.library.m3u8downloader.bean.M3U8
import jaygoo.library.m3u8downloader.bean.M3U8Task
import jaygoo.library.m3u8downloader.db.M3u8Db
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServerRule
import stubserver.idleUntil
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun playerDownloadIsListedFinishedAndPlaysLocally() {
        val intent = Intent(BaseApp.instance, PlayerActivity::class.java).putExtra("vod_id", "103")
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        idleUntil { player.findViewById<AvVideoView>(R.id.videoView).currentPlayState == VideoView.STATE_PLAYING }
        player.findViewById<View>(R.id.tv_download).performClick()
        // The download_times post shows the download request went out; the list screen is only
        // built after it.
        idleUntil { stub.server.requests.any { it.startsWith("POST /vod/download_times") } }

        val screen = Robolectric.buildActivity(AllDownloadActivity::class.java).setup().get()
        val downloaded = screen.findViewById<RecyclerView>(R.id.rv_downloaded)
        idleUntil {
            // Measuring and laying out the list on each poll lets RecyclerView create its rows,
            // which childCount then counts.
            downloaded.measure(0, 0)
            downloaded.layout(0, 0, 1000, 1000)
            downloaded.childCount == 1
        }
        assertTrue(screen.mViewModel.downloading.isEmpty())
        assertEquals("星际追击 正片", downloaded.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("已完成", downloaded.getChildAt(0).findViewById<TextView>(R.id.tv_state).text.toString())

        downloaded.getChildAt(0).performClick()
        val local = Robolectric.buildActivity(LocalVideoActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // LocalVideoActivity puts its video view as the first child of the content frame, not
        // under an id, so it is fetched by position.
        val video = local.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as AvVideoView
        idleUntil { video.currentPlayState == VideoView.STATE_PLAYING }
        assertEquals(10_000L, video.duration)
        assertEquals("星际追击 正片", local.findViewById<TextView>(R.id.title).text.toString())

        // The speed label steps through the table; a long press plays at 3.0x until the finger lifts.
        val speed = local.findViewById<TextView>(R.id.tv_speed)
        // Four taps leave the label on 1.25X; the long press below must return to this speed, not
        // to 1.0.
        repeat(4) { speed.performClick() }
        assertEquals("1.25X", speed.text.toString())
        assertEquals(1.25f, video.speed)
        val controller = findController(video)!!
        val now = SystemClock.uptimeMillis()
        // Called directly with a synthetic ACTION_DOWN, so no gesture detection is needed to reach
        // the long press.
        controller.onLongPress(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(3.0f, video.speed)
        assertEquals(View.VISIBLE, local.findViewById<View>(R.id.tv_longPress).visibility)
        // An ACTION_UP 900 ms later ends the long press.
        controller.onTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals(1.25f, video.speed)
        assertEquals("1.25X", speed.text.toString())
        assertEquals(View.GONE, local.findViewById<View>(R.id.tv_longPress).visibility)
    }

    /**
     * Depth-first search of the view tree for the first LocalController; null if there is none.
     */
    private fun findController(view: View): LocalController? = view as? LocalController
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findController(group.getChildAt(it)) } }

    @Test
    fun listenerSetsStateCodesAndNotifiesOnWholeProgressPoints() {
        M3U8Downloader.get(BaseApp.instance)
        // Registers url u in the downloading table, where the listener writes progress and state
        // that downloadingList reads back.
        M3u8Db.add("u", "name")
        val viewModel = AllDownloadViewModel()
        val item = M3u8DownloadingInfo("u", "name", -1, 0, null)
        viewModel.downloading.add(item)
        val listener = MyDownloadListener(item, viewModel)
        val task = M3U8Task("u")
        val notified = mutableListOf<Boolean>()
        // observeForever needs no lifecycle owner, so every posted value lands in notified.
        viewModel.notifyDownloadingItem.observeForever { notified.add(it) }

        listener.onStartDownload(40, 0)
        // onStartDownload sets state 2; onListen puts it back to -1.
        assertEquals(2, item.taskState)
        listener.onListen()
        assertEquals(-1, item.taskState)

        // 3 of 40 segments is 7.5 %, past mProgress (0) by a point or more: saved to the table.
        listener.onDownloading(task, 0, 0, 40, 3, null)
        assertEquals(7.5f, task.progress, 0.001f)
        assertEquals(7, M3U8Downloader.get(BaseApp.instance).downloadingList.single().taskSize)

        task.progress = 0.9f
        listener.onProgress(task)
        ShadowLooper.idleMainLooper()
        // 0.9 is less than a whole point above mProgress 0, so neither item.taskSize nor the
        // notices change.
        assertEquals(0, item.taskSize)
        assertTrue(notified.isEmpty())
        task.progress = 1.5f
        listener.onProgress(task)
        ShadowLooper.idleMainLooper()
        // 1.5 truncates to 1, one point up: the item gets size 1, state 2 and one notice.
        assertEquals(1, item.taskSize)
        assertEquals(2, item.taskState)
        assertEquals(1, notified.size)
        // 1.9 truncates to 1: no whole point gained since the last notice.
        task.progress = 1.9f
        listener.onProgress(task)
        ShadowLooper.idleMainLooper()
        assertEquals(1, notified.size)

        // onPause copies the task's state 5 into both the item and the table.
        task.state = 5
        listener.onPause(task)
        ShadowLooper.idleMainLooper()
        assertEquals(5, item.taskState)
        assertEquals(5, M3U8Downloader.get(BaseApp.instance).downloadingList.single().taskState)
        listener.onError(RuntimeException())
        ShadowLooper.idleMainLooper()
        assertEquals(4, item.taskState)
        // onPause and onError each posted a notice, taking the count from 1 to 3, and onError set
        // state 4.
        assertEquals(3, notified.size)

        listener.onSuccess(M3U8(0))
        ShadowLooper.idleMainLooper()
        // onSuccess removes the item from the view model's downloading list.
        assertTrue(viewModel.downloading.isEmpty())
        assertFalse(notified.isEmpty())
        listener.onStart()
        // onStart, like onListen, resets the state to -1.
        assertEquals(-1, item.taskState)
    }
}
