/*
 * Tests UserFilmFragment, which shows one user's film lists as seen by another user, against the
 * stub server. They check that liking a list moves the row's count and the server's hits in step,
 * and that a recycled row drops the pictures of the item it showed before. The top-level
 * createList helper is also imported by the film-list tests to set up server data.
 */
package cn.melnoto.main.page.main.user

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.google.gson.JsonParser
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.FilmListBean
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServerRule
import stubserver.idleUntil

/** Creates a film list of [token]'s on the stub server and returns its id. */
fun createList(token: String, title: String, vodList: String, tags: String = "科幻"): String = runBlocking {
    // addLists is a suspend call, hence runBlocking. Its arguments are token, title, a fixed
    // intro, tags, the video list and an empty last field. The reply's data is untyped, so
    // lists_id is read out of it as a map entry.
    val data = RetrofitClient.apiService().addLists(token, title, "介绍", tags, vodList, "").data
    (data as Map<*, *>)["lists_id"] as String
}

@RunWith(RobolectricTestRunner::class)
class UserFilmFragmentTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun likeToggleChangesTheCount() {
        createList("author", "他的片单", "101,102")
        // The fragment takes a numeric user id, so the author's id is fetched with a raw request
        // to person_info using the author's token.
        val person = OkHttpClient().newCall(Request.Builder().url(stub.baseUrl + "user/person_info?token=author").build()).execute()
        val authorId = JsonParser.parseString(person.body!!.string()).asJsonObject["data"].asJsonObject["user_id"].asInt
        // The viewer is "me", not the author, so the like comes from a different user than the
        // list's owner.
        AppConfig.token = "me"
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = UserFilmFragment.newInstance(authorId)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.base_recycler)
        // The row is looked up again on every call because it is null until the list has laid out
        // its first item.
        val likes = { recycler.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_dz) }
        idleUntil { likes()?.text == "0" }

        likes()!!.performClick()
        // Both the screen and the server's hits must change, and the second click brings both back
        // to 0.
        idleUntil { likes()?.text == "1" && serverHits(authorId) == 1 }
        likes()!!.performClick()
        idleUntil { likes()?.text == "0" && serverHits(authorId) == 0 }
    }

    @Test
    fun aReusedRowShowsOnlyItsOwnPictures() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = UserFilmFragment.MyAdapter()
        // The first item has four pictures (p101 to p104) and the second has one. Binding the
        // second into the same holder must leave image slots 2 to 4 empty.
        adapter.setNewData(listOf(FilmListBean(vod_pic = (1..4).map { "${stub.baseUrl}media/p10$it.jpg" }),
            FilmListBean(vod_pic = listOf("${stub.baseUrl}media/p101.jpg"))))
        val row = adapter.createViewHolder(FrameLayout(host), adapter.getItemViewType(0))
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        val pictures = listOf(R.id.iv_img2, R.id.iv_img3, R.id.iv_img4).map { row.getView<ImageView>(it).drawable }
        assertEquals(listOf(null, null, null), pictures)
    }

    /**
     * The hits of the single list that "me" sees for that user, which serves as the like count on
     * the server.
     */
    private fun serverHits(userId: Int) = runBlocking { RetrofitClient.apiService().getUserLists(userId, "me").data!!.single().hits }
}
