/*
 * start passes the filters as intent extras, and every load reads them again from the intent, so
 * only the page changes between requests. initData and a pull to refresh ask for page 1, and
 * loading more asks for page + 1. The single videoAll observer stops both spinners and merges the
 * reply: page 1 replaces the rows and other pages are appended. A null reply, which comes from a
 * failed request, only stops the spinners.
 */
package cn.melnoto.main.page.videos

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.talroro.PlayerActivityConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil

/**
 * The vod/list videos of one type, filtered by class, area and year, a page at a time.
 */
class VideoAllActivity : BaseVmActivity<VideoAllViewModel>() {

    companion object {
        /**
         * typeName is both the header title and the first argument of every request.
         */
        fun start(context: Context, classes: String?, area: String?, year: String?, typeName: String) {
            context.startActivity(
                Intent(context, VideoAllActivity::class.java).putExtra("classes", classes)
                    .putExtra("area", area).putExtra("year", year).putExtra("typeName", typeName)
            )
        }
    }

    private val mAdapter = MyAdapter()

    /**
     * The last page received; the next load asks for page + 1.
     */
    private var page = 0

    override fun getLayoutId(): Int = R.layout.activity_video_all

    override fun viewModelClass(): Class<VideoAllViewModel> = VideoAllViewModel::class.java

    override fun initView() {
        setHeadTitle(intent.getStringExtra("typeName") ?: "")
        findViewById<RecyclerView>(R.id.base_recycler).apply {
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = mAdapter
        }
        mAdapter.setEmptyView(layoutInflater.inflate(com.welvovel.base.R.layout.base_empty_view, null, false))
        mAdapter.setOnItemClickListener { _, _, position ->
            PlayerActivityConfig.startBySearchResult(mAdapter.getItem(position)!!.vod_id)
        }
        findViewById<SmartRefreshLayout>(R.id.base_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.setEnableLoadMore(true)
                load(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page holds the last page received, not the last one requested. After pages 1 and
                // 2 it is 2, so this asks for 3; if that request fails, page stays 2 and the retry
                // asks for 3 again.
                load(page + 1)
            }
        })
    }

    override fun observe() {
        super.observe()
        mViewModel.videoAll.observe(this) {
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.base_refresh)
            // Both are finished on every reply, because the observer cannot tell which gesture
            // started the load.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            if (it == null) return@observe
            // Taken from the reply, so page 1 clears the old rows whether initData or a refresh
            // asked for it.
            page = it.page
            if (page == 1) mAdapter.data.clear()
            // A null list appends nothing, but the rows are still redrawn.
            mAdapter.data.addAll(it.list ?: listOf())
            mAdapter.notifyDataSetChanged()
            // Loading more stops on the last page; a refresh turns it back on.
            if (it.page >= it.pagecount) refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun initData() {
        load(1)
    }

    /**
     * This parameter hides the field, so the field changes only when a reply arrives.
     */
    private fun load(page: Int) {
        mViewModel.getVodList(
            intent.getStringExtra("typeName") ?: "", intent.getStringExtra("classes"),
            intent.getStringExtra("area"), intent.getStringExtra("year"), page
        )
    }

    class MyAdapter : BaseQuickAdapter<HomeDataBean.ListSection, BaseViewHolder>(R.layout.item_video_all) {
        override fun convert(helper: BaseViewHolder, item: HomeDataBean.ListSection) {
            GlideUtil.loadImage(helper.itemView, item.vod_pic, helper.getView<ImageView>(R.id.iv_cover))
            helper.setText(R.id.tv_title, item.vod_name)
        }
    }
}
