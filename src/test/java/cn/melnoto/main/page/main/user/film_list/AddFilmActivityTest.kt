/*
 * Tests AddFilmActivity, which creates or edits a film list, against the stub server. They cover
 * the checks run before publishing, the tag rules, picking videos from watch history or search in
 * the picker dialog, loading an existing list for editing, and intros after a row has been
 * dragged. Small extension helpers drive the FlowLayout of tags and the publish button, and they
 * read results back through ShadowDialog and ShadowToast. Before each test, setUp sets the token
 * and clears the static selection list.
 */
package cn.melnoto.main.page.main.user.film_list

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.createList
import cn.talroro.PlayerActivityConfig
import cn.talroro.normal.PlayerActivity
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.view.FlowLayout
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.StubServerRule
import stubserver.idleUntil

@RunWith(RobolectricTestRunner::class)
class AddFilmActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Before
    fun setUp() {
        // "me" owns the lists and the watch history that the tests create.
        AppConfig.token = "me"
        // The selection list is shared by every AddFilmActivity of the process.
        AddFilmActivity.list.clear()
    }

    /**
     * An empty lists_id opens a new list, and an existing id opens that list for editing.
     */
    private fun start(listsId: String = ""): AddFilmActivity =
        Robolectric.buildActivity(AddFilmActivity::class.java, Intent().putExtra("lists_id", listsId)).setup().get()

    private fun AddFilmActivity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    private fun AddFilmActivity.tags() = findViewById<FlowLayout>(R.id.flowLayout)

    /**
     * The last child of the FlowLayout is the add button, so it is clicked, and the tag is typed
     * into the dialog it opens and confirmed.
     */
    private fun AddFilmActivity.addTag(tag: String) {
        tags().getChildAt(tags().childCount - 1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et).setText(tag)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
    }

    /**
     * Returns the latest toast, which can be an older one if publishing shows none.
     */
    private fun AddFilmActivity.publish(): String? {
        findViewById<View>(R.id.base_tv_right).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun publishIsRefusedForEachMissingFieldInOrder() {
        val activity = start()
        assertEquals("请输入片单标题", activity.publish())
        activity.text(R.id.et_title, "周末片单")
        assertEquals("请输入片单介绍", activity.publish())
        activity.text(R.id.et_intro, "适合周末")
        assertEquals("请添加片单标签", activity.publish())
        activity.addTag("科幻")
        assertEquals("请添加影视", activity.publish())
        assertTrue(stub.server.requests.none { "lists/add_lists" in it })
    }

    @Test
    fun sixthDuplicateAndReservedTagsAreRefused() {
        val activity = start()
        activity.addTag("科幻")
        activity.addTag("科幻")
        assertEquals("标签重复", ShadowToast.getTextOfLatestToast())
        activity.addTag("添加标签")
        assertEquals("标签不合法", ShadowToast.getTextOfLatestToast())
        // Two children means one accepted tag plus the add button.
        assertEquals(2, activity.tags().childCount)

        listOf("动作", "喜剧", "悬疑", "爱情").forEach { activity.addTag(it) }
        val dialogs = ShadowDialog.getShownDialogs().size
        // With five tags, child 5 is the add button. It now only shows the limit toast, and the
        // unchanged dialog count shows that no input dialog opened.
        activity.tags().getChildAt(5).performClick()
        assertEquals("最多添加5个标签", ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(6, activity.tags().childCount)
    }

    @Test
    fun twoVideosPickedInTheDialogArePublishedAndListed() {
        // Three videos are logged into the watch history of "me", and the picker's history list
        // shows exactly these three.
        runBlocking { listOf("101", "102", "201").forEach { RetrofitClient.apiService().addFLog("me", it) } }
        val activity = start()
        idleUntil { activity.mAdapter!!.data.size == 3 }
        activity.findViewById<View>(R.id.ll_sel_video).performClick()
        val picker = activity.dialog!!
        val rows = picker.findViewById<RecyclerView>(R.id.recycler)
        // Picking positions 0 and 2 yields 201 and 101, so the history puts the last logged video
        // first.
        for (i in listOf(0, 2)) {
            idleUntil { rows.findViewHolderForAdapterPosition(i) != null }
            rows.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
        picker.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(listOf("201", "101"), activity.myAdapter.data.map { it.vod_id })

        activity.text(R.id.et_title, "周末片单")
        activity.text(R.id.et_intro, "适合周末")
        activity.addTag("科幻")
        activity.publish()
        // The activity finishes only after the server accepts the list. FilmListActivity then
        // shows that list with 2 videos.
        idleUntil { activity.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())

        val lists = Robolectric.buildActivity(FilmListActivity::class.java).setup().get()
        val adapter = lists.findViewById<RecyclerView>(R.id.rv_list).adapter as FilmListActivity.MyAdapter
        idleUntil { adapter.data.isNotEmpty() }
        assertEquals("周末片单", adapter.data.single().title)
        assertEquals(2, adapter.data.single().total)
    }

    @Test
    fun aTitleOpenedInThePlayerIsListedInThePicker() {
        // startBySearchResult starts an activity from the application context, so its intent is
        // taken from the application's shadow to build PlayerActivity. Opening the player is
        // expected to log 102 into the history, which is awaited on the server.
        PlayerActivityConfig.startBySearchResult("102")
        Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(BaseApp.instance).nextStartedActivity).setup()
        idleUntil { runBlocking { RetrofitClient.apiService().getFlogList(1).data.orEmpty().isNotEmpty() } }
        val activity = start()
        idleUntil { activity.mAdapter!!.data.isNotEmpty() }
        assertEquals(listOf("102"), activity.mAdapter!!.data.map { it.vod_id })
    }

    @Test
    fun aTypedSuggestionSearchesAndItsResultCanBePicked() {
        val activity = start()
        activity.findViewById<View>(R.id.ll_sel_video).performClick()
        val picker = activity.dialog!!
        // Typing fills the suggestion list, and at least two rows are awaited. Tapping the first
        // suggestion searches and shows exactly one result, video 101.
        picker.findViewById<EditText>(R.id.et_search).setText("星")
        val suggestions = picker.findViewById<RecyclerView>(R.id.recycler2)
        idleUntil { suggestions.findViewHolderForAdapterPosition(1) != null }
        assertEquals("星海远航", (suggestions.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text)
        suggestions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val results = picker.findViewById<RecyclerView>(R.id.recycler3)
        assertEquals(View.VISIBLE, results.visibility)
        idleUntil { results.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, results.adapter!!.itemCount)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(listOf("101"), activity.myAdapter.data.map { it.vod_id })
    }

    @Test
    fun editingLoadsTitleTagsAndVideos() {
        // The video list is given as JSON with a per-video intro, and the tags are
        // comma-separated.
        val id = createList("me", "旧片单", """[{"vod_id":"101","intro":"好看"},{"vod_id":"201"}]""", "科幻,动作")
        val activity = start(id)
        idleUntil { activity.myAdapter.data.size == 2 }
        assertEquals("旧片单", activity.findViewById<EditText>(R.id.et_title).text.toString())
        // The last child is the add button, so it is left out of the chips.
        val chips = (0 until activity.tags().childCount - 1).map { activity.tags().getChildAt(it).findViewById<TextView>(R.id.tv).text.toString() }
        assertEquals(listOf("科幻", "动作"), chips)
        assertEquals(listOf("101", "201"), activity.myAdapter.data.map { it.vod_id })
        assertEquals("好看", activity.myAdapter.data[0].intro)

        // A recommendation after a drag goes to the video shown in that row.
        activity.myAdapter.onItemMove(0, 1)
        // Letting the looper run allows the RecyclerView to lay out again after the move, and
        // again after the scroll, before row 0 is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerSelVideo)
        rows.scrollToPosition(0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_video_intro).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et).setText("推荐")
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(listOf("201" to "推荐", "101" to "好看"), activity.myAdapter.data.map { it.vod_id to it.intro })
    }
}
