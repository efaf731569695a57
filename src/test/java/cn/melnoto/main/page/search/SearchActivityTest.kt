/*
 * Exercises SearchActivity under Robolectric, with the stub server answering suggestion and search
 * requests. One test types two words and checks the suggestion list and the result counts. It also
 * checks that history holds the newest word first, both in SearchHistoryStore and in the
 * fl_history chips, and that tapping a result starts PlayerActivity. The other test seeds
 * novel-type history and checks that an empty query is refused with a toast. It then deletes, taps
 * and clears chips, verifying the store and the search request that each action leads to.
 */
package cn.melnoto.main.page.search

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.welvovel.base.BaseApp
import com.welvovel.base.store.SearchHistoryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServerRule
import stubserver.idleUntil

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule
    val stub = StubServerRule()

    /** Started as HomeFragment's search button does. */
    private fun open(type: Int): SearchActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchActivity.start(host, type)
        // SearchActivity.start only asks the host to start it, so the captured intent carries the
        // type extra exactly as a real launch would.
        return Robolectric.buildActivity(SearchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Reads each history chip's tv_word text in child order, which is how the tests compare the
     * displayed history with the store's list.
     */
    private fun ViewGroup.words() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_word).text.toString() }

    @Test
    fun twoSearchesOrderTheHistoryAndAResultOpensThePlayer() {
        val a = open(SearchActivity.SEARCH_TYPE_VIDEO)
        val et = a.findViewById<EditText>(R.id.et_search)
        val blurry = a.findViewById<RecyclerView>(R.id.rv_blurry)
        val result = a.findViewById<RecyclerView>(R.id.rv_result)
        et.setText("星")
        idleUntil { blurry.adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, blurry.visibility)
        // Submits through the keyboard action; the second search below goes through the tv_search
        // button, so both entry points are covered.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { result.adapter!!.itemCount == 2 }
        et.setText("快乐")
        a.findViewById<View>(R.id.tv_search).performClick()
        idleUntil { result.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, result.visibility)
        // Newest first: 快乐 was searched after 星.
        assertEquals(listOf("快乐", "星"), SearchHistoryStore.getSearchHistory(SearchHistoryStore.KEY_SEARCH_HISTORY_VIDEO))
        assertEquals(listOf("快乐", "星"), a.findViewById<ViewGroup>(R.id.fl_history).words())
        idleUntil { result.findViewHolderForAdapterPosition(0) != null }
        result.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(BaseApp.instance).nextStartedActivity
        assertEquals("cn.talroro.normal.PlayerActivity", started.component!!.className)
        assertEquals("102", started.getStringExtra("vod_id"))
    }

    @Test
    fun emptyWordIsRefusedAndHistoryOfTheTypeIsTappedDeletedAndCleared() {
        val key = SearchHistoryStore.KEY_SEARCH_HISTORY_NOVEL
        // Saved b before a, so the expected display order a, b shows that the latest save comes
        // first.
        SearchHistoryStore.saveSearchHistory("b", key)
        SearchHistoryStore.saveSearchHistory("a", key)
        val a = open(SearchActivity.SEARCH_TYPE_NOVEL)
        val history = a.findViewById<ViewGroup>(R.id.fl_history)
        assertEquals(listOf("a", "b"), history.words())
        a.findViewById<View>(R.id.tv_search).performClick()
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        // Child 1 is b; its delete button must remove it from the store as well as from the view.
        history.getChildAt(1).findViewById<View>(R.id.tv_delete).performClick()
        assertEquals(listOf("a"), SearchHistoryStore.getSearchHistory(key))
        history.getChildAt(0).findViewById<View>(R.id.tv_word).performClick()
        assertEquals("a", a.findViewById<EditText>(R.id.et_search).text.toString())
        // Tapping a chip both fills the field and runs the search, with the novel type's type
        // parameter and page 1.
        idleUntil { stub.server.requests.any { it.startsWith("GET /vod/search?keywords=a&type=2&page=1") } }
        // The empty search refused earlier must never have reached the server.
        assertTrue(stub.server.requests.none { it.startsWith("GET /vod/search?keywords=&") })
        a.findViewById<View>(R.id.tv_clear).performClick()
        assertEquals(0, history.childCount)
        assertTrue(SearchHistoryStore.getSearchHistory(key).isEmpty())
    }
}
