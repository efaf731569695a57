/*
 * Checks that CastControlView reports its five controls through onClickListener with codes 1 to 5.
 * The order is tv_cast_qhy, rl_cast_quit, tv_cast_seltv, iv_cast_pause, iv_cast_next. It also
 * checks that setSbCast fills the time label and that a finished seek reports the bar's progress.
 */
package cn.talroro.cast

import android.widget.SeekBar
import android.widget.TextView
import cn.talroro.R
import com.welvovel.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CastControlViewTest {
    @Test
    fun viewsReportTheirCodesAndTheSeekBarShowsAndReportsTime() {
        val view = CastControlView(BaseApp.instance)
        val got = mutableListOf<String>()
        view.setCastControlChangeListener(object : CastControlView.CastControlChangeListener {
            override fun onClickListener(type: Int) { got.add("click $type") }
            override fun onProgressChanged(progress: Int) { got.add("seek $progress") }
        })
        for (id in listOf(R.id.tv_cast_qhy, R.id.rl_cast_quit, R.id.tv_cast_seltv, R.id.iv_cast_pause, R.id.iv_cast_next)) {
            view.findViewById<android.view.View>(id).performClick()
        }
        // Total 600 s and position 90 s, shown as mm:ss: 90 s is 01:30 and 600 s is 10:00.
        view.setSbCast(600, 90)
        assertEquals("01:30/10:00", view.findViewById<TextView>(R.id.tv_cast_date).text.toString())
        val bar = view.findViewById<SeekBar>(R.id.sb_cast)
        bar.progress = 300
        // Setting progress alone adds no seek entry to got, so the stop-tracking callback is
        // invoked through the shadow to report 300.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertEquals(listOf("click 1", "click 2", "click 3", "click 4", "click 5", "seek 300"), got)
    }
}
