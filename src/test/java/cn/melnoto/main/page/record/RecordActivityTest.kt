/*
 * Drives the watch-history flow end to end under Robolectric against the stub server. A player
 * launched by search result plays title 101 and, once paused, posts to /vlog/add_vlog, after which
 * AppConfig.initVideoHis reloads that entry. A RecordActivity started from a bare host activity
 * must then list exactly that one row and open the player for it on click. Its delete button must
 * post /vlog/del_vlog and clear AppConfig.mVideoHisBean, so that a later reload finds nothing.
 */
package cn.melnoto.main.page.record

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.talroro.PlayerActivityConfig
import cn.talroro.normal.AvVideoView
import cn.talroro.normal.PlayerActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServerRule
import stubserver.idleUntil
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class RecordActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun entryWrittenByThePlayerShowsOpensAndIsDeleted() {
        PlayerActivityConfig.startBySearchResult("101")
        // startBySearchResult queues its intent on the application, so the player is built from
        // the very intent the app would have started, taken from BaseApp's shadow.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(BaseApp.instance).nextStartedActivity).setup()
        idleUntil { player.get().findViewById<AvVideoView>(cn.talroro.R.id.videoView).currentPlayState == VideoView.STATE_PLAYING }
        // Cleared before pausing so the assertion after initVideoHis cannot pass on a value set
        // before the pause.
        AppConfig.mVideoHisBean = null
        player.pause()
        idleUntil { stub.server.requests.any { it.startsWith("POST /vlog/add_vlog") } }
        AppConfig.initVideoHis()
        assertEquals("101", AppConfig.mVideoHisBean?.vod_id)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivity(Intent(host, RecordActivity::class.java))
        val a = Robolectric.buildActivity(RecordActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_record)
        val adapter = rv.adapter as BaseQuickAdapter<*, *>
        // The list fills asynchronously; waiting for a bound view holder at position 0 as well as
        // the data makes sure the row view exists before it is read.
        idleUntil { adapter.data.size == 1 && rv.findViewHolderForAdapterPosition(0) != null }
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("星海远航", row.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("观看至 正片", row.findViewById<TextView>(R.id.tv_name).text.toString())
        row.performClick()
        // The test reads the started intent from the application's shadow, not from the
        // RecordActivity's.
        assertEquals("101", shadowOf(BaseApp.instance).nextStartedActivity.getStringExtra("vod_id"))

        row.findViewById<View>(R.id.tv_delete).performClick()
        idleUntil { adapter.data.isEmpty() }
        assertTrue(stub.server.requests.any { it.startsWith("POST /vlog/del_vlog?") })
        // The in-memory entry is gone at once, and the reload below also finds none, so the
        // deletion reached stored history too.
        assertNull(AppConfig.mVideoHisBean)
        AppConfig.initVideoHis()
        assertNull(AppConfig.mVideoHisBean)
    }
}
