package com.welvovel.base.ui

import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welvovel.base.R

/**
 * A pull-to-refresh list. The subclass layout includes base_refresh_list; initLayoutManager and
 * initAdapter fill mManager and mAdapter. The list loads when first shown and on each pull.
 */
abstract class BaseRefreshFragment<T, VM : BaseRefreshViewModel<T>> : BaseVmFragment<VM>() {
    var mManager: RecyclerView.LayoutManager? = null
    var mAdapter: BaseQuickAdapter<T, BaseViewHolder>? = null

    abstract fun initLayoutManager()

    abstract fun initAdapter()

    /**
     * True when the fragment is the whole page of its activity; it then shares the activity's view
     * model, otherwise it has its own.
     */
    open fun isActivityMode(): Boolean = false

    open fun onActionClick() {
    }

    override fun viewModelOwner(): ViewModelStoreOwner = if (isActivityMode()) requireActivity() else this

    override fun initView() {
        initLayoutManager()
        initAdapter()
        val recycler = requireView().findViewById<RecyclerView>(R.id.base_recycler)
        recycler.layoutManager = mManager
        recycler.adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mViewModel.refresh()
            }
        })
    }

    override fun observe() {
        mViewModel.mList.observe(viewLifecycleOwner) {
            mAdapter?.setNewData(it)
            requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).finishRefresh()
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.refresh()
    }
}
