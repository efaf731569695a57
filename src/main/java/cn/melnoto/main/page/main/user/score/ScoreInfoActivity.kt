/*
 * Shows the score log from ScoreInfoViewModel. Pull-down and pull-up gestures call refresh and
 * loadMore on the view model. Every mList emission replaces the adapter's data and ends both
 * indicators. The screen keeps no page number of its own and shows whatever list comes back.
 */
package cn.melnoto.main.page.main.user.score

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.welvovel.base.bean.ScoreInfoBean
import com.welvovel.base.ui.BaseVmActivity

/**
 * 积分明细: the score log, pulled down to reload and up for the next page.
 */
class ScoreInfoActivity : BaseVmActivity<ScoreInfoViewModel>() {
    private val adapter = LogAdapter()

    override fun getLayoutId() = R.layout.activity_score_info

    override fun viewModelClass() = ScoreInfoViewModel::class.java

    override fun initView() {
        setHeadTitle("积分明细")
        val recycler = findViewById<RecyclerView>(R.id.base_recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        // Shown in place of the rows whenever the list is empty.
        adapter.setEmptyView(layoutInflater.inflate(R.layout.base_empty_view, recycler, false))
        findViewById<SmartRefreshLayout>(R.id.base_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = mViewModel.refresh()

            override fun onLoadMore(refreshLayout: RefreshLayout) = mViewModel.loadMore()
        })
    }

    /**
     * The first page, loaded the same way as a pull-down.
     */
    override fun initData() = mViewModel.refresh()

    override fun observe() {
        super.observe()
        mViewModel.mList.observe(this) {
            adapter.setNewData(it)
            // One observer serves both gestures, so both indicators are finished on every
            // emission, whichever one started.
            findViewById<SmartRefreshLayout>(R.id.base_refresh).finishRefresh().finishLoadMore()
        }
    }

    class LogAdapter : BaseQuickAdapter<ScoreInfoBean, BaseViewHolder>(R.layout.item_score_info) {
        override fun convert(helper: BaseViewHolder, item: ScoreInfoBean) {
            helper.setText(R.id.tv_desc, item.desc)
            helper.setText(R.id.tv_time, item.time)
            // Only positive scores get a sign: 5 shows "+5", 0 shows "0", and -3 shows "-3".
            helper.setText(R.id.tv_score, if (item.score > 0) "+${item.score}" else item.score.toString())
        }
    }
}
