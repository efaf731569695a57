/*
 * Shows one category of a video home screen. It has a header feed of banner, category and ad rows
 * in an inner list, and below it a paged three-column grid of videos. lazyLoadData either restores
 * the category from cached JSON or asks the view model for it. The homeType observer then calls
 * initData, which rebuilds the header rows, interleaves feed ads and requests page 1 of the grid.
 * Grid pages arrive through the homePageDataBean observer into initPageData. Pull-to-refresh
 * restarts this cycle, and load-more advances the shared page counter.
 */
package cn.melnoto.main.page.main.home

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.PlayerActivityConfig
import cn.talroro.download.DividerGridItemDecoration
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.home.bean.HomeBannerBean
import cn.melnoto.main.page.main.home.viewbinder.AdViewBinder
import cn.melnoto.main.page.main.home.viewbinder.BannerViewBinder
import cn.melnoto.main.page.main.home.viewbinder.TypeViewBinder
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomePageDataBean
import com.welvovel.base.bean.HomePageDataBean.ListDTO
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.dpToPx
import com.welvovel.base.util.getSpValue
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlin.jvm.JvmStatic

class HomeChildFragment : BaseVmFragment<MainViewModel>() {
    companion object {
        /**
         * Bundle keys written by getInstance and read back in initView.
         */
        val VODTYPEID: String = "type_id"
        val VODTYPENAME: String = "type_name"
        val VODTYPEINDEX: String = "type_index"

        /**
         * Creating the fragment through this factory is what puts the type id, name and index into
         * its arguments, which initView reads.
         */
        @JvmStatic
        fun getInstance(
            type_id: String,
            type_name: String,
            type_index: Int
        ): HomeChildFragment {
            val homeChildFragment = HomeChildFragment()
            val b = Bundle()
            b.putString(VODTYPEID, type_id)
            b.putString(VODTYPENAME, type_name)
            b.putInt(VODTYPEINDEX, type_index)

            homeChildFragment.setArguments(b)
            return homeChildFragment
        }
    }

    /**
     * Inflated in initView; it holds the inner recycler and is added as the grid adapter's header,
     * so the banner/category feed scrolls above the video grid.
     */
    private lateinit var headerView: View

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_child
    }

    override fun viewModelClass() = MainViewModel::class.java

    var type_index: Int = 0

    /* 广告缓存  */
    var bannerAdView: TTFeedAd? = null
    /**
     * Drives the header's inner recycler. Its rows are HomeBannerBean, TTFeedAd and
     * HomeDataBean.ListDTO objects, each matched to the binder registered for its class in
     * initView.
     */
    val adapter = MultiTypeAdapter()
    private val items = arrayListOf<Any>()
    private val lists = arrayListOf<ListDTO>()
    private lateinit var recycler: RecyclerView
    /**
     * Built on the same list instance as lists, so rows added to lists show up here once a notify
     * call is made.
     */
    private val adapterData = MyAdapter(lists)

    /**
     * 获取分类数据标识
     */
    var type: String = ""

    /**
     * 获取分类数据名称
     */
    var type_name: String = ""
    var bannerViewBinder: BannerViewBinder? = null

    /**
     * Arguments are read before the binders are registered because TypeViewBinder is given
     * type_name.
     */
    override fun initView() {
        headerView = View.inflate(getMContext(), R.layout.header_layout_home_child, null)
        recycler = headerView.findViewById<RecyclerView>(R.id.recycler)

        adapterData.addHeaderView(headerView)

        // A missing argument becomes the text "null" here, because toString is called on a
        // nullable value.
        type = arguments?.getString(VODTYPEID).toString();
        type_name = arguments?.getString(VODTYPENAME).toString();
        // Throws if the fragment has no arguments at all.
        type_index = arguments?.getInt(VODTYPEINDEX, 0)!!
        bannerViewBinder = BannerViewBinder(activity as Activity)
        adapter.register(HomeBannerBean::class.java, bannerViewBinder!!)
        adapter.register(TTFeedAd::class.java, AdViewBinder(activity as Activity))
        adapter.register(HomeDataBean.ListDTO::class.java, TypeViewBinder(getMContext(), type_name))

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Load-more is switched back on because the page observer turns it off after the
                // last page. The category reload reaches initData, which resets page to 1.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshLayout.setEnableLoadMore(true);
                    mViewModel.getHomeVodCategory(type)
                }

                // page is incremented before the request; the result comes back through the
                // homePageDataBean observer.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    page++
                    mViewModel.getVodLikeList(page)
                }
            });
        // The adapter keeps this same list instance, so later changes to items only need a notify
        // call.
        adapter.items = items

        recycler.layoutManager = (LinearLayoutManager(getMContext()))
        recycler.adapter = (adapter)
        requireView().findViewById<RecyclerView>(R.id.recyclerData).layoutManager =
            GridLayoutManager(
                getMContext(),
                3
            )
        requireView().findViewById<RecyclerView>(R.id.recyclerData).adapter = (adapterData)
        requireView().findViewById<RecyclerView>(R.id.recyclerData).addItemDecoration(
            DividerGridItemDecoration(
                getMContext(),
                R.drawable.grid_item_decor2, dpToPx(getMContext(), 9f).toInt(),
                dpToPx(
                    getMContext(),
                    6f
                ).toInt(), dpToPx(getMContext(), 3f).toInt()
            )
        )
        adapterData.setOnItemClickListener { _, _, position ->
            PlayerActivityConfig.startBySearchResult(lists.get(position).vod_id.toString())
        }
    }

    /**
     * 初始化
     */
    fun initData(data: HomeDataBean) {
        // If bannerAdView is set, an empty BannerDTO is inserted at index 1 of the banner list.
        // With an empty banner list that insert throws, and with a null list it is skipped.
        items.clear()
        homeBannerBean = (HomeBannerBean(data.banner))
        if (bannerAdView != null) {
            homeBannerBean!!.banner?.add(1, HomeDataBean.BannerDTO())
        }
        items.add(homeBannerBean!!)
        for (listDTO in data.list!!) {
            // Categories whose list is empty are dropped, while categories with a null list are
            // kept.
            if (listDTO.list != null && listDTO.list!!.isEmpty()) {
                continue
            }
            items.add(listDTO)
        }
        // setListAd has already notified the adapter when it returns true, so the refresh here
        // only happens when no ads were inserted.
        if (!setListAd(1)) {
            adapter.notifyDataSetChanged()
        }

        // A rebuilt category always restarts the grid at page 1.
        page = 1
        homePageData = null
        mViewModel.getVodLikeList(page)
    }

    /**
     * 插入信息流广告
     */
    fun setListAd(type: Int): Boolean {
        // Ads are inserted only when there are at least as many ads as category rows (items minus
        // the banner). space is 1 when the ad count is not a multiple of 3, which skips the first
        // ad.
        if (mAdViewList == null || mAdViewList.size < items.size - 1) {
            return false
        }
        val adCount = mAdViewList.size
        val size = items.size
        var index: Int
        var nowAds = 0
        val space =
            if (adCount % 3 != 0) 1 else 0
        // Example: items [banner, A, B, C] with 4 ads gives space 1, so ads 1, 2 and 3 go to
        // indexes 2, 4 and 6, giving [banner, A, ad1, B, ad2, C, ad3]. The bound is the size taken
        // before inserting.
        for (i in 1 until size) {
            if (space + nowAds < adCount) {
                // 在分类之间插入广告
                index = i + 1 + nowAds
                Log.e(
                    "setListAd",
                    "nowAds==>$nowAds   index==>$index"
                )
                items.add(index, mAdViewList.get(space + nowAds))
                nowAds++
            }
            if (nowAds + space >= mAdViewList.size) {
                break
            }
        }
        // Type 2 refreshes from adapter position 3 onward; any other type refreshes everything.
        if (type == 2) {
            adapter.notifyItemRangeChanged(3, items.size)
        } else {
            adapter.notifyDataSetChanged()
        }
        return true
    }

    /**
     * 视频分页数据
     */
    var homePageData: HomePageDataBean? = null
    var homeBannerBean: HomeBannerBean? = null
    /**
     * Page 1 replaces the grid rows; any other page is appended.
     */
    fun initPageData(data: HomePageDataBean) {
        if (data.page == 1) {
            lists.clear()
        }
        // The old size is where the appended rows start in lists; in the adapter they follow the
        // header.
        val size: Int = lists.size
        // Throws if the page has no list.
        lists.addAll(data?.list!!)
        // Example: 12 rows already shown and one header, then a 12-row page is inserted at adapter
        // positions 13 to 24.
        if (data.page == 1) {
            adapterData.notifyDataSetChanged()
        } else if (data.list!!.size == 1) {
            adapterData.notifyItemInserted(adapterData.headerLayoutCount + size)
        } else {
            adapterData.notifyItemRangeInserted(adapterData.headerLayoutCount + size, data.list!!.size)
        }
    }

    /**
     * 观察数据
     */
    var page = 0
    /**
     * Both observers are bound to this fragment's lifecycle. A null page is ignored.
     */
    override fun observe() {
        mViewModel?.homePageDataBean?.observe(this, Observer { data ->
            if (data == null) {
            } else {
                // Reaching the last page stops further load-more requests until the next refresh.
                if (data?.pagecount == data?.page) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setEnableLoadMore(false);
                }

                initPageData(data)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        })
        mViewModel?.homeType?.observe(this, Observer { type ->
            if (this.type == type) {
                initData(mViewModel.homeDataBeans.get(type)!!)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        })
    }

    /**
     * 懒加载数据
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        // The cache key is "home" plus the type id. An empty or unparsable value falls back to a
        // network request. A parsed value is stored in the map, and setting homeType leads the
        // observer to initData.
        val homeJson = getSpValue(BaseApp.instance, "home" + type, "")
        if (TextUtils.isEmpty(homeJson)) {
            mViewModel.getHomeVodCategory(type)
        } else {
            try {
                mViewModel.homeDataBeans.put(type, Gson().fromJson(homeJson, HomeDataBean::class.java))
                mViewModel.homeType.value = type

            } catch (e: Exception) {
                mViewModel.getHomeVodCategory(type)
            }
        }
        initAd(1)
        initAd(3, 3)
    }

    /**
     * 初始化广告
     */
    val mAdViewList = arrayListOf<TTFeedAd>()
    var adId: String = ""
    /**
     * A count of 1 takes the id from getAdId(5) and any other count from getAdId(23). The type
     * parameter is not read, and an empty id returns early.
     */
    fun initAd(type: Int, count: Int = 1) {
        if (count == 1) {
            adId = AppConfig.getAdId(5)
        } else {
            adId = AppConfig.getAdId(23)
        }
        if (TextUtils.isEmpty(adId)) {
            return
        }
    }

    /**
     * 销毁广告
     */
    override fun onDestroy() {
        // Each cached feed ad is destroyed along with the fragment.
        super.onDestroy()
        if (mAdViewList != null) {
            for (view in mAdViewList!!) {
                view.destroy()
            }
        }
    }

    /**
     * 视频列表
     */
    class MyAdapter(like: List<ListDTO>) :
        BaseQuickAdapter<ListDTO, BaseViewHolder>(R.layout.item_vod_v, like) {
        /**
         * The score gets a trailing space. Remarks are coloured 00cdff when type_id is 1 and white
         * otherwise.
         */
        override fun convert(helper: BaseViewHolder, item: ListDTO) {
            GlideUtil.loadImage(
                helper.itemView,
                item.vod_pic,
                helper.getView(R.id.image)
            )
            helper.setText(R.id.tv_vod_name, item.vod_name)
            helper.setText(R.id.tv_vod_remarks, item.vod_remarks)
            helper.setText(R.id.tv_vod_msg, item.vod_content)
            helper.setText(R.id.tv_vod_score, item.vod_score.toString() + " ")
            if (item.type_id == 1) {
                helper.setTextColor(
                    R.id.tv_vod_remarks,
                    mContext.resources.getColor(R.color.text_color_00cdff)
                )
            } else {
                helper.setTextColor(
                    R.id.tv_vod_remarks,
                    mContext.resources.getColor(R.color.white)
                )
            }
        }
    }
}
