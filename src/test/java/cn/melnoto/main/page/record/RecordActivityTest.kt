package cn.melnoto.main.page.record

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.HisBean
import com.welvovel.base.his.HisUtils
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
class RecordActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun entryWrittenByThePlayerShowsOpensAndIsDeleted() {
        // Written the way the player writes it: the server's play log, then the local last-played record.
        runBlocking { RetrofitClient.apiService().addVideoLog("101", "第1集", "直连", "50", "60", 0, 0, 1) }
        HisUtils.writeToFile(HisUtils.getSaveDir(AppConfig.HIS_DIR), Gson().toJson(HisBean("101", "星海远航")))
        AppConfig.initVideoHis()
        assertEquals("101", AppConfig.mVideoHisBean?.vod_id)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivity(Intent(host, RecordActivity::class.java))
        val a = Robolectric.buildActivity(RecordActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_record)
        val adapter = rv.adapter as BaseQuickAdapter<*, *>
        idleUntil { adapter.data.size == 1 && rv.findViewHolderForAdapterPosition(0) != null }
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("星海远航", row.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("观看至 第1集", row.findViewById<TextView>(R.id.tv_name).text.toString())
        row.performClick()
        assertEquals("101", shadowOf(BaseApp.instance).nextStartedActivity.getStringExtra("vod_id"))

        row.findViewById<View>(R.id.tv_delete).performClick()
        idleUntil { adapter.data.isEmpty() }
        assertTrue(stub.server.requests.any { it.startsWith("POST /vlog/del_vlog?") })
        assertNull(AppConfig.mVideoHisBean)
        AppConfig.initVideoHis()
        assertNull(AppConfig.mVideoHisBean)
    }
}
