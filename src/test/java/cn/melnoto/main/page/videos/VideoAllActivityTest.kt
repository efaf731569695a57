/*
 * Checks that VideoAllActivity passes its four filter arguments into the /vod/list query and pages
 * through the results. A temporary catalogue adds eleven copies of title 101, so the filter yields
 * twelve matches. It is named by the stub.catalogue system property before the stub rule is
 * created. Page one shows ten rows; a forced load-more appends the remaining two from page 2 and
 * then turns further loading off. Tapping the first row must open the player for 101.
 */
package cn.melnoto.main.page.videos

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvovel.base.BaseApp
import java.io.File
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
import stubserver.StubServerRule
import stubserver.idleUntil

@RunWith(RobolectricTestRunner::class)
class VideoAllActivityTest {
    // The stub's catalogue plus eleven copies of title 101, so its filter fills two pages of ten.
    private val catalogue = File.createTempFile("catalogue", ".json").apply {
        deleteOnExit()
        val json = JsonParser.parseString(File("stubs/catalogue.json").readText()).asJsonObject
        val titles = json.getAsJsonArray("titles")
        // The copies get vod_id 901 through 909, then 9010 and 9011, so each differs from 101 yet
        // matches the same filter.
        for (i in 1..11) titles.add(titles[0].asJsonObject.deepCopy().apply { addProperty("vod_id", "90$i") })
        writeText(json.toString())
        // Kotlin runs property initialisers in declaration order, so this is set before
        // StubServerRule below is created.
        System.setProperty("stub.catalogue", path)
    }

    @get:Rule
    val stub = StubServerRule()

    @After
    fun tearDown() {
        // Cleared so the property does not carry over into other tests run in the same JVM.
        System.clearProperty("stub.catalogue")
    }

    @Test
    fun filterReachesTheRequestAndTheSecondPageIsAppended() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoAllActivity.start(host, "科幻", "大陆", "2023", "电影")
        val a = Robolectric.buildActivity(VideoAllActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.base_recycler)
        idleUntil { rv.adapter!!.itemCount == 10 }
        // The filter the start call does not set is still sent, as an empty version parameter.
        assertTrue(stub.server.requests.contains("GET /vod/list?state=电影&class=科幻&area=大陆&year=2023&version=&pg=1"))
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.base_refresh)
        assertTrue(refresh.autoLoadMore())
        idleUntil { rv.adapter!!.itemCount == 12 }
        assertTrue(stub.server.requests.contains("GET /vod/list?state=电影&class=科幻&area=大陆&year=2023&version=&pg=2"))
        // After the short second page of two rows, the activity turns load-more off.
        assertFalse(refresh.isEnableLoadMore)
        idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("101", shadowOf(BaseApp.instance).nextStartedActivity.getStringExtra("vod_id"))
    }
}
