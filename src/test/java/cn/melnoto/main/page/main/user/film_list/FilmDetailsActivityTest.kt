/*
 * Tests FilmDetailsActivity, opened with a list id, against the stub server. Like and favourite
 * buttons are checked through their counts and through the resource ids their icons were made
 * from, and deleting through the edit dialog must close the page and empty the server's lists. A
 * second test checks that the share button starts a chooser carrying the share link from the
 * served config.
 */
package cn.melnoto.main.page.main.user.film_list

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServerRule
import stubserver.idleUntil
import stubserver.startApp

@RunWith(RobolectricTestRunner::class)
class FilmDetailsActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun likeAndFavouriteChangeCountsAndIconsAndDeleteCloses() {
        AppConfig.token = "me"
        val id = createList("me", "我的片单", "101,201")
        // An empty bg_img is passed because the test does not check the background.
        val intent = Intent().putExtra("detail_id", id).putExtra("bg_img", "")
        val activity = Robolectric.buildActivity(FilmDetailsActivity::class.java, intent).setup().get()
        val likes = activity.findViewById<TextView>(R.id.tv_dz1)
        val fav = activity.findViewById<ImageView>(R.id.iv_sc1)
        // createdFromResId tells which mipmap a drawable was made from, so icon state can be
        // compared as a resource id. For likes, that is the left compound drawable.
        val likeIcon = { shadowOf(likes.compoundDrawables[0]).createdFromResId }
        val favIcon = { shadowOf(fav.drawable).createdFromResId }
        idleUntil { likes.text == "0" }
        assertEquals(R.mipmap.icon_film_details1, likeIcon())
        assertEquals(R.mipmap.icon_film_details2, favIcon())

        // Liking switches the icon from icon_film_details1 to icon_film_details12 and raises both
        // counters to 1. A second click brings both back.
        likes.performClick()
        idleUntil { likes.text == "1" }
        assertEquals(R.mipmap.icon_film_details12, likeIcon())
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_dz2).text)
        fav.performClick()
        idleUntil { favIcon() == R.mipmap.icon_film_details11 }
        likes.performClick()
        idleUntil { likes.text == "0" }
        assertEquals(R.mipmap.icon_film_details1, likeIcon())

        // The delete action sits in the dialog that the edit icon opens. Afterwards the page
        // finishes and "me" has no lists left on the server.
        activity.findViewById<View>(R.id.iv_bj).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_del).performClick()
        idleUntil { activity.isFinishing }
        assertTrue(runBlocking { RetrofitClient.apiService().getMyLists("me").data!!.isEmpty() })
    }

    @Test
    fun shareIconStartsAChooserWithTheLinkFromTheConfig() {
        // The list is created with the token that startApp leaves in AppConfig. The share link
        // comes from the stub's config.
        startApp()
        val id = createList(AppConfig.token, "分享片单", "101")
        val intent = Intent().putExtra("detail_id", id).putExtra("bg_img", "")
        val activity = Robolectric.buildActivity(FilmDetailsActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.iv_fx1).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text is passed as the failure message, so a mismatch shows the actual share text.
        assertTrue(text, text.contains("${stub.baseUrl}share/app.html"))
    }
}
