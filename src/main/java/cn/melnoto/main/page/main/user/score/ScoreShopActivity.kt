/*
 * Lets the user spend points on ad-free day packages. initData requests the packages; their
 * observer builds a three-column grid and routes each buy-button tap to exchangeScore with that
 * package's days. onResume and every exchange result refresh the profile, and the profile observer
 * shows the point balance and writes it into the cached AppConfig user info. The task screen is
 * opened for result 999, and a result code of 1 from it is passed back to this screen's caller
 * before this screen finishes.
 */
package cn.melnoto.main.page.main.user.score

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.ScoreDaysBean
import com.welvovel.base.ui.BaseVmActivity

/**
 * Layout and light mode come from constructor defaults and are returned unchanged by getLayoutId
 * and getLightMode.
 */
class ScoreShopActivity(
    private val layoutId: Int = R.layout.activity_score_shop,
    private val lightMode: Boolean = true
) : BaseVmActivity<ScoreShopViewModel>() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getLightMode(): Boolean {
        return lightMode
    }

    override fun viewModelClass(): Class<ScoreShopViewModel> {
        return ScoreShopViewModel::class.java
    }

    override fun initView() {
        setHeadTitle("积分商城")
        findViewById<LinearLayout>(R.id.tv_to_task).setOnClickListener {
            val intent = Intent(mContext, ScoreTaskActivity::class.java)
            // Request code 999 is the one onActivityResult checks for.
            startActivityForResult(intent, 999)
        }
        findViewById<TextView>(R.id.tv_score_shop_info).setOnClickListener {
            val intent = Intent(mContext, ShopInForActivity::class.java)
            startActivity(intent)
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance is refreshed after returning from the task or info
        // screens.
        mViewModel.getUserProfile()
    }

    override fun initData() {
        mViewModel.getScoreDays()
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            mScoreDaysBean.observe(this@ScoreShopActivity, Observer {
                // A null or empty list leaves the grid untouched; otherwise every emission creates
                // a new layout manager and adapter.
                if (it != null && it.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler).layoutManager =
                        GridLayoutManager(this@ScoreShopActivity, 3)
                    val myAdapter = MyAdapter()
                    findViewById<RecyclerView>(R.id.recycler).adapter = myAdapter
                    myAdapter.setNewData(it)
                    // Only taps on tv_bay act, since convert registers just that child; the
                    // package's days are sent as a string.
                    myAdapter.setOnItemChildClickListener { adapter, view, position ->
                        if (view.id == R.id.tv_bay) {
                            val item = myAdapter.getItem(position)
                            mViewModel.exchangeScore(item!!.days.toString())
                        }
                    }
                }
            })
            loginDataBean.observe(this@ScoreShopActivity, Observer {
                findViewById<TextView>(R.id.tv_score_num).text = it.point.toString()
                // Copies the new balance into the cached user info and saves it back, so later
                // reads from AppConfig see the updated points.
                AppConfig.getUserInfo()!!.point = it.point
                AppConfig.reSetUserInfo(AppConfig.getUserInfo()!!)
            })
            apiResult.observe(this@ScoreShopActivity, Observer {
                // Every non-null result shows its message and refreshes the profile; only code 1
                // also reveals tv_time.
                if (it != null) {
                    toast(it.msg)
                    if (it.code == 1) {
                        findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                    }
                    mViewModel.getUserProfile()
                }

            })
        }
    }


    /**
     * One grid cell per package, showing its days and point cost, with tv_bay registered as the
     * child click target.
     */
    class MyAdapter : BaseQuickAdapter<ScoreDaysBean, BaseViewHolder>(R.layout.item_score_shop) {
        override fun convert(helper: BaseViewHolder, item: ScoreDaysBean) {
            helper.setText(R.id.tv_days, "免广告${item.days}天")
            helper.setText(R.id.tv_score, "${item.score}积分")
            helper.addOnClickListener(R.id.tv_bay)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded only when data is non-null and the request is 999 with result
        // code 1; the activity then finishes with code 1 and its own launching intent as data.
        if (data != null) {
            if (requestCode == 999 && resultCode == 1) {
                setResult(1, getIntent())
                finish()
            }
        }
    }
}
