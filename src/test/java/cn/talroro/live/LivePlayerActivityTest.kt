/*
 * Opens LivePlayerActivity with a LiveItemBean holding two URLs, the first a file URL that does
 * not exist. The test expects the player to reach the playing state on the second URL and to
 * report it as the URL it was last given. So the failure on the first must hand over to the next
 * entry in the list.
 */
package cn.talroro.live

import android.content.Intent
import android.view.ViewGroup
import cn.talroro.normal.AvVideoView
import cn.talroro.normal.playingUrl
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.LiveItemBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.idleUntil
import xyz.doikki.videoplayer.player.VideoView

@RunWith(RobolectricTestRunner::class)
class LivePlayerActivityTest {
    @Test
    fun aFailingUrlGivesWayToTheNext() {
        val next = "http://127.0.0.1:1/live.m3u8"
        val bean = LiveItemBean("新闻一台", listOf("file:///missing/live.m3u8", next))
        val intent = Intent(BaseApp.instance, LivePlayerActivity::class.java).putExtra("bean", bean)
        val live = Robolectric.buildActivity(LivePlayerActivity::class.java, intent).setup().get()
        val video = live.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as AvVideoView
        idleUntil { video.currentPlayState == VideoView.STATE_PLAYING }
        assertEquals(next, video.playingUrl())
    }
}
