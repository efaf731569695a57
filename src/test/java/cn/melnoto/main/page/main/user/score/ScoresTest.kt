/*
 * Tests the points features: the task centre (sign-in, claiming a finished task, watched-ad slots,
 * the countdown and the task info) and the points shop, against the stub server, with no token
 * set. Points are prepared either through the UI or by calling the API directly, and the tests
 * read them back from the screen and from AppConfig's user info. The last test passes a result
 * code from the task centre back through the shop.
 */
package cn.melnoto.main.page.main.user.score

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_score_task.*
import kotlinx.coroutines.runBlocking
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
import stubserver.startApp

@RunWith(RobolectricTestRunner::class)
class ScoresTest {
    @get:Rule
    val stub = StubServerRule()

    @Before
    fun noToken() {
        // The app has no login screen and sets no token.
        AppConfig.token = ""
    }

    /**
     * Waits for the task rows and the sign button text, both of which are filled from server
     * replies. The optional intent lets the result test start the task centre as the shop would.
     */
    private fun taskCentre(intent: Intent? = null): ScoreTaskActivity {
        val a = Robolectric.buildActivity(ScoreTaskActivity::class.java, intent).setup().get()
        idleUntil { a.recycler3.adapter!!.itemCount > 0 && a.tv_sign.text.isNotEmpty() }
        return a
    }

    /** Clicks the row at position (or its view id), once the list has laid out. */
    private fun click(recycler: RecyclerView, position: Int, id: Int = View.NO_ID) {
        // A short idle allows pending layout to run so the holder exists. If it still doesn't
        // exist, the !! makes the test fail right away.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == View.NO_ID) row else row.findViewById(id)).performClick()
    }

    private fun latestDialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun signInTurnsTheButtonAndShowsTheSignDialog() {
        // Opening the mine tab and waiting for the user info means the task centre starts with
        // user info already in AppConfig.
        startApp().findViewById<View>(R.id.tab_mine).performClick()
        idleUntil { AppConfig.getUserInfo() != null }
        val a = taskCentre()
        assertEquals("立即签到", a.tv_sign.text.toString())
        a.tv_sign.performClick()
        idleUntil { a.tv_sign.text.toString() == "已签到" }
        assertEquals("签到成功", latestDialogText(R.id.tv_log_title))
        // A sign-in is worth 5 points and brings the sign-in count to 1.
        assertEquals("5", latestDialogText(R.id.tv_score))
        assertEquals("1", a.tv_sign_num.text.toString())
    }

    @Test
    fun theHeadsRightTextOpensTheTaskInfo() {
        val a = taskCentre()
        val entry = a.findViewById<TextView>(R.id.base_tv_right)
        assertEquals("任务说明", entry.text.toString())
        entry.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(a.supportFragmentManager.findFragmentByTag("TaskInFoFragment")!!.isAdded)
    }

    @Test
    fun claimingADoneTaskRaisesThePoints() {
        // Signing in beforehand gives 5 points and marks the sign-in task as done. Claiming it
        // adds another 5, for 10.
        runBlocking { RetrofitClient.apiService().sign() }
        val a = taskCentre()
        assertEquals("5", a.tv_my_score.text.toString())
        click(a.recycler3, 1) // row 0 is the ad task, row 1 the done sign-in task
        idleUntil { a.tv_my_score.text.toString() == "10" }
        assertEquals("领取成功", latestDialogText(R.id.tv_log_title))
    }

    @Test
    fun adSlotsFollowTheWatchedCount() {
        val a = taskCentre()
        // Five ad slots, none of them watched yet.
        assertEquals(List(5) { false }, a.mShowVideoList)
        assertEquals(5, a.recycler2.adapter!!.itemCount)
        // Watching ad slot 0 and confirming marks one slot as done, which gives the label 1/5.
        click(a.recycler2, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        idleUntil { a.mShowVideoList.count { it } == 1 }
        assertEquals("(已完成1/5)", a.tv_show_video_task.text.toString())
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        assertEquals("继续领取", latestDialogText(R.id.tv_ad_score))
    }

    @Test
    fun countdownEndsInTheClaimLabel() {
        val a = taskCentre()
        // Before it runs out, the countdown shows as digits:digits.
        assertTrue(a.tv_score_can_receive2.text.matches(Regex("\\d+:\\d+")))
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES) // ten minutes of ticks, each a little over a second
        assertEquals("点击领取积分", a.tv_score_can_receive2.text.toString())
    }

    @Test
    fun shopExchangesWhatItCanAffordAndRefusesTheRest() {
        // Sign-in gives 5, claiming the sign-in task gives 5 more, and five ad awards at 5 each
        // add 25, so the shop opens with 35.
        runBlocking {
            val api = RetrofitClient.apiService()
            api.sign()
            api.getScore("", 0, "sign")
            repeat(5) { api.checkAward("vod_ad-$it") }
        }
        val a = Robolectric.buildActivity(ScoreShopActivity::class.java).setup().get()
        val score = a.findViewById<TextView>(R.id.tv_score_num)
        val recycler = a.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { score.text.toString() == "35" && recycler.adapter != null }
        // Spending 30 leaves 5, and the time label becomes visible.
        click(recycler, 0, R.id.tv_bay) // 1 day for 30
        idleUntil { score.text.toString() == "5" }
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_time).visibility)
        // 150 is more than the 5 left, so the exchange is refused, and both the screen and the
        // stored user info stay at 5.
        click(recycler, 1, R.id.tv_bay) // 7 days for 150
        idleUntil { ShadowToast.getTextOfLatestToast() == "积分不足" }
        assertEquals("5", score.text.toString())
        assertEquals(5, AppConfig.getUserInfo()!!.point)
    }

    @Test
    fun resultCodePassesFromTheTaskCentreBackThroughTheShop() {
        // The shop starts the task centre for a result, and the task centre is built from that
        // same intent. Its result is then handed back by hand, since Robolectric does not deliver
        // it.
        val shop = Robolectric.buildActivity(ScoreShopActivity::class.java).setup().get()
        shop.findViewById<View>(R.id.tv_to_task).performClick()
        val started = shadowOf(shop).nextStartedActivityForResult
        val a = taskCentre(started.intent)
        click(a.recycler3, 2) // a task not done yet: go and do it
        assertTrue(a.isFinishing)
        shadowOf(shop).receiveResult(started.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        // On getting that result, the shop sets result code 1 itself and finishes.
        assertEquals(1, shadowOf(shop).resultCode)
        assertTrue(shop.isFinishing)
    }
}
