/*
 * Tests the multi-select delete in FilmListActivity against the stub server. Two lists are created
 * for "me". Then edit mode is turned on, all lists are selected, deletion is confirmed in a
 * fragment, and the screen list, the edit bar and the server's lists must all end up empty.
 */
package cn.melnoto.main.page.main.user.film_list

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.createList
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
class FilmListActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun selectAllThenDeleteEmptiesTheList() {
        AppConfig.token = "me"
        createList("me", "片单一", "101")
        createList("me", "片单二", "102,201")
        val activity = Robolectric.buildActivity(FilmListActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_list).adapter as FilmListActivity.MyAdapter
        val count = activity.findViewById<TextView>(R.id.tvSelectCount)
        idleUntil { adapter.data.size == 2 }

        // The right header button turns on edit mode, which shows the edit bar and puts the
        // adapter into check mode.
        activity.findViewById<View>(R.id.base_tv_right).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rlEdit).visibility)
        assertTrue(adapter.checkMode)
        // Selecting all puts the selected count, 2, into the delete label and turns the toggle
        // into deselect-all.
        activity.findViewById<View>(R.id.tvSelect).performClick()
        assertEquals("删除（2）", count.text)
        assertEquals("取消全选", activity.findViewById<TextView>(R.id.tvSelect).text)

        count.performClick()
        // Running the looper attaches the confirmation fragment before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        activity.fragment!!.requireView().findViewById<View>(R.id.tv_enter).performClick()
        idleUntil { adapter.data.isEmpty() }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rlEdit).visibility)
        assertTrue(runBlocking { RetrofitClient.apiService().getMyLists("me").data!!.isEmpty() })
    }
}
