/*
 * Lists RecordViewModel.mList in a quick adapter and fetches the list in both initData and
 * lazyLoadData. The observer swaps in each new list whole. A delete tap goes to the view model,
 * which reloads the list afterwards, so the screen updates only through that observer.
 */
package cn.melnoto.main.page.record

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.talroro.PlayerActivityConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.VlogListBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil

/**
 * The play history: a row opens the player at that video, its delete removes the entry.
 */
class RecordActivity : BaseVmActivity<RecordViewModel>() {

    private val mAdapter = MyAdapter()

    override fun getLayoutId(): Int = R.layout.activity_record

    override fun viewModelClass(): Class<RecordViewModel> = RecordViewModel::class.java

    override fun initView() {
        setHeadTitle("观看历史")
        findViewById<RecyclerView>(R.id.rv_record).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        // Inflated without a parent; the adapter shows it whenever its data is empty, such as
        // before the first reply or after the last entry is deleted.
        mAdapter.setEmptyView(layoutInflater.inflate(com.welvovel.base.R.layout.base_empty_view, null, false))
        mAdapter.setOnItemClickListener { _, _, position ->
            PlayerActivityConfig.startBySearchResult(mAdapter.getItem(position)!!.vod_id)
        }
        // Child clicks come only from tv_delete, the one view that convert registers with
        // addOnClickListener, so every child tap here means delete.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            mViewModel.delete(mAdapter.getItem(position)!!)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.mList.observe(this) {
            // setNewData replaces all rows, so deletions and new entries both appear without any
            // diffing here.
            mAdapter.setNewData(it)
        }
    }

    override fun initData() {
        mViewModel.getList()
    }

    /**
     * Back from the player, the list shows what was just watched.
     */
    override fun lazyLoadData() {
        mViewModel.getList()
    }

    class MyAdapter : BaseQuickAdapter<VlogListBean, BaseViewHolder>(R.layout.item_play_record) {
        override fun convert(helper: BaseViewHolder, item: VlogListBean) {
            GlideUtil.loadImage(helper.itemView, item.vod_pic, helper.getView<ImageView>(R.id.iv_cover))
            helper.setText(R.id.tv_title, item.vod_name)
            // A null name leaves just the prefix with nothing after it.
            helper.setText(R.id.tv_name, "观看至 ${item.name ?: ""}")
            helper.addOnClickListener(R.id.tv_delete)
        }
    }
}
