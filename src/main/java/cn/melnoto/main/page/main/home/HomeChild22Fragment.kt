/*
 * Shows one home-page category as a six-span grid holding a banner carousel, section title rows
 * and video cards, with optional feed ads placed before title rows and an inline video player that
 * follows scrolling. Data arrives by category id. lazyLoadData either parses JSON cached in shared
 * preferences or asks MainViewModel to fetch it; either way the view model's homeType LiveData
 * fires, observe() matches the id against type, and initData rebuilds the items list that
 * MyAdapter renders. Playback is tracked by play_index and driven by the scroll listener, the
 * lifecycle callbacks and the isShowVideo flag, all through initVideo.
 */
package cn.melnoto.main.page.main.home

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.PlayerActivityConfig
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.home.bean.HomeBannerBean
import cn.melnoto.main.page.videos.VideoAllActivity
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.ad.homeAdList
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.getSpValue
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zhpan.bannerview.BannerViewPager
import kotlin.jvm.JvmStatic
import xyz.doikki.videoplayer.player.VideoView

class HomeChild22Fragment : BaseVmFragment<MainViewModel>() {

    companion object {
        val VODTYPEID = "type_id"
        val VODTYPENAME = "type_name"
        val VODTYPEINDEX = "type_index"
        /**
         * Puts the category id, name and index into the fragment's arguments bundle, since
         * initView reads all three from arguments rather than from constructor parameters.
         */
        @JvmStatic
        fun getInstance(type_id: String, type_name: String, type_index: Int): HomeChild22Fragment {
            val homeChildFragment = HomeChild22Fragment()
            val b = Bundle()
            b.putString(VODTYPEID, type_id)
            b.putString(VODTYPENAME, type_name)
            b.putInt(VODTYPEINDEX, type_index)
            homeChildFragment.arguments = b
            return homeChildFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_child2
    }

    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }
    /**
     * True only between onResume and onPause; the isShowVideo observer checks it so playback is
     * started only while the fragment is resumed.
     */
    var isShowView = false
    var type_index = 0
    var videoView: VideoView? = null
    /**
     * Reads the category from arguments and then wires pull-to-refresh, the six-span grid, the
     * adapter and the scroll listener that picks which row's player runs.
     */
    override fun initView() {
        type = arguments?.getString((HomeChildFragment.VODTYPEID)).toString()
        type_name = arguments?.getString(HomeChildFragment.VODTYPENAME).toString()
        // The !! fails when the fragment has no arguments bundle, so instances need arguments set,
        // as getInstance does.
        type_index = arguments?.getInt(HomeChildFragment.VODTYPEINDEX,0)!!
        // Only pull-to-refresh is used here; onLoadMore is never reached because load-more is
        // switched off.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mViewModel?.getHomeVodCategory(type)
                // The homeType observer in observe() ends the refresh animation when new data for
                // this type arrives.
                isRefresh = true
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })

        // Six spans let rows mix widths. Banners and titles take all 6. Cards in the first two
        // sections take 2, giving three per row, and later cards take 3, giving two per row.
        val gridLayoutManager = GridLayoutManager(this.context, 6)
        gridLayoutManager.spanSizeLookup = object :  GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                return spanSizeAt(position,adapter)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).setLayoutManager(gridLayoutManager)
        adapter.setOnItemClickListener { adapter, view, position ->


        }


        requireView().findViewById<RecyclerView>(R.id.recycler).setAdapter(adapter)
        // Keeps up to 40 scrolled-off item views without rebinding, so convert, with its image and
        // ad loading, is not run again for them when they scroll back.
        requireView().findViewById<RecyclerView>(R.id.recycler).setItemViewCacheSize(40)


        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The last completely visible position seen at the previous idle. If a later idle
            // reports the same value, the handler returns early so the current player is not
            // paused and restarted.
            private var thisPosition = -1

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // GridLayoutManager extends LinearLayoutManager, so this cast holds for
                        // the grid layout set above.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                        if (layoutManager != null) {
                            val firstVisibleItem: Int = layoutManager.findFirstVisibleItemPosition()
                            val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
                            val eddVisibleItem: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                            if (eddVisibleItem == thisPosition) {
                                return
                            }
                            thisPosition = eddVisibleItem
                            // Offset of the last fully visible item among the attached children.
                            // It only serves as a check that a child exists there, and for the log
                            // line.
                            val childIndex: Int = eddVisibleItem - firstVisibleItem
                            if (layoutManager!!.getChildAt(childIndex) != null) {
                                // Scans upward from the last fully visible item and stops at the
                                // first row holding an av_videoview, so the lowest visible player
                                // wins. Example: first=4, last fully visible=9, players at 6 and
                                // 8, play_index=6: row 6 is paused, play_index becomes 8 and row 8
                                // starts.
                                for (i in eddVisibleItem downTo firstVisibleItem) {
                                    val child = adapter.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.recycler),i, R.id.av_videoview)
                                    if (child != null) {
                                        if (play_index != i) {
                                            initVideo(false)
                                            play_index = i
                                            initVideo(true)
                                        } else {
                                            initVideo(true)
                                        }
                                        break
                                    }
                                }
                            }
                            // When no player was found and the previous play_index has scrolled
                            // out of the visible range, that player is paused.
                            if (play_index < firstVisibleItem || play_index > eddVisibleItem) {
                                initVideo(false)
                            }
                            Log.v("xhw","firstVisibleItem："+firstVisibleItem+"    lastVisibleItem："+lastVisibleItem+"    eddVisibleItem："+eddVisibleItem + "   thisVideoView："+childIndex + "   play_index："+play_index)
                        }
                    }
                }
            }
        })
    }

    /**
     * Span width for the item at position, read from the adapter's data. Banners, titles and any
     * other type take 6. Sections take 2 when isOne is set, which initData does for the first two
     * sections, and 3 otherwise.
     */
    fun spanSizeAt(position: Int, myAdapter: MyAdapter): Int {
        val any = myAdapter.data.get(position)
        return if (any is HomeBannerBean) {
            return 6;
        } else if (any is HomeDataBean.ListDTO) {
            return 6;
        } else if (any is HomeDataBean.ListSection) {
            if (any.isOne) 2 else 3;
        } else 6;
    }

    /**
     * Renders the mixed items list, choosing a layout by item class through the view-type codes in
     * getDefItemViewType; TTFeedAd items get no binding in convert.
     */
    inner class MyAdapter(lists: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(lists) {

        override fun convert(helper: BaseViewHolder,  item: Any) {
            if (item is HomeDataBean.ListSection) {
                if (getItemViewType(helper.layoutPosition) == 111){
                    GlideUtil.loadImage(helper.itemView, item.vod_pic, helper.getView<View>(R.id.image) as ImageView)
                    helper.setText(R.id.tv_vod_name, item.vod_name)
                    helper.setText(R.id.tv_vod_remarks, item.vod_remarks)
                    helper.setText(R.id.tv_vod_msg, item.vod_content)
                    helper.setText(R.id.tv_vod_score, item.vod_score)
                }
                helper.itemView.setOnClickListener {
                    PlayerActivityConfig.startBySearchResult(item.vod_id.toString())
                }
            } else if (item is HomeBannerBean) {
                // The banner pager is reconfigured on every bind. It is tied to the fragment
                // lifecycle, loops every 6000 ms and hides its indicator.
                helper.getView<BannerViewPager<HomeDataBean.BannerDTO?>>(R.id.viewPager).apply {
                    setAdapter(
                        HomeBannerAdapter(
                            requireContext(),
                            item.banner!!
                        )
                    ) //添加数据集合
                    setLifecycleRegistry(lifecycle)
                    startLoop()//开始轮播
                    setInterval( 6000) //轮播间隔 ms
                    setIndicatorVisibility( View.GONE )
                    setOnPageClickListener(object : BannerViewPager.OnPageClickListener{
                        override fun onPageClick(view: View?, position: Int) {
                            val data = item.banner!![position]
                            // Entries named "banner_ad" do not open the player when clicked; when
                            // ads are off, initData has already removed them.
                            if (data.vod_name!="banner_ad") {
                                PlayerActivityConfig.startBySearchResult(data!!.vod_id.toString())
                            }
                        }
                    })


                }.create(item.banner)
            } else if (item is HomeDataBean.ListDTO) {
                val data = item
                    helper.setText(R.id.type_title, data.title)
                helper.getView<View>(R.id.ll_more).setOnClickListener {

                    // A section whose type_id is "20" asks, via the changeTab event, for its
                    // to_type_id tab. Other sections open VideoAllActivity with their filters; two
                    // tab names are passed on as the "电视剧" category, and any other name is passed
                    // as is.
                    if ("20" == data.type_id){
                        LiveEventBus.get<String>("changeTab").post(item.to_type_id)
                    }else{
                        if ("美剧".equals(type_name) || "韩剧".equals(type_name)){
                            VideoAllActivity.start(mContext, data.classes, data.area, data.year, "电视剧")
                        }else{
                            VideoAllActivity.start(
                                mContext,
                                data.classes,
                                data.area,
                                data.year,
                                type_name
                            )
                        }


                    }
                }

                // Once a pull-to-refresh has set isRefresh, title rows bound after that skip
                // loading the ad into item_ad.
                if (!isRefresh) {
                    if (AppConfig.adIsShow()) {
                        homeAdList(mContext, helper.getView<View>(R.id.item_ad) as ViewGroup, "YOUR_AD_PLACEMENT_ID")
                    }
                }
            } else if (item is TTFeedAd) {
            }


        }

        /**
         * View-type codes: 110 banner, 120 section title, 111 video card, 0 anything else.
         * onCreateViewHolder and convert's 111 check rely on these same values.
         */
        override fun getDefItemViewType(position: Int): Int {
            val any = this.data[position]
            return if (any is HomeBannerBean) {
                110
            } else if (any is HomeDataBean.ListDTO) {
                120
            } else if (any is HomeDataBean.ListSection) {
                111
            } else {
                0
            }
        }

        /**
         * Fills mContext and mLayoutInflater on first use, because getItemView and the click
         * handlers in convert read them.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder {
            if (mContext === null) {
                mContext = parent.context
            }
            if (mLayoutInflater === null) {
                mLayoutInflater = LayoutInflater.from(mContext)
            }
            when (viewType) {
                110 -> return createBaseViewHolder(getItemView(R.layout.binder_home_banner2, parent))
                111 -> return createBaseViewHolder(getItemView(R.layout.item_vod_v4,  parent))
                120 -> return createBaseViewHolder(getItemView(R.layout.item_type_title,  parent))
                else -> return super.onCreateViewHolder(parent, viewType)
            }
        }
    }
    fun getHomeBannerBean(): HomeBannerBean? {
        return homeBannerBean
    }

    fun setHomeBannerBean(homeBannerBean: HomeBannerBean?) {
        this.homeBannerBean = homeBannerBean
    }

    /**
     * items must be declared before adapter so it is already initialised when passed in. The
     * adapter renders this same list, so initData and setListAd change it in place and then
     * notify.
     */
    private val items: MutableList<Any> = ArrayList()
    private val adapter = MyAdapter(items)

    private var homeBannerBean: HomeBannerBean? = null
    /**
     * 初始化首页数据
     * @param data HomeDataBean
     */
    private fun initData(data: HomeDataBean){
        // Replaces the cached bean and clears items before rebuilding, so each homeType event
        // yields a fresh list rather than an appended one.
        this.homeDataBean  = data
        items.clear()
        val banners = data.banner
        // With ads off, "banner_ad" entries are removed in place from data.banner, which is the
        // same object the view model holds. banner must be non-null on this path.
        if (!AppConfig.adIsShow()) {
            val iterator: MutableIterator<HomeDataBean.BannerDTO> = banners!!.iterator()
            while (iterator.hasNext()) {
                val dto = iterator.next()
                if (dto.vod_name=="banner_ad") {
                    iterator.remove()
                }
            }
        }
        // The banner wrapper is always the first item, which setListAd depends on when it starts
        // scanning at index 2.
        val bannerBean =
            HomeBannerBean(banners)
        setHomeBannerBean(bannerBean)
        items.add(bannerBean)
        // Each non-empty section adds its title row and then its cards. i counts all sections,
        // including empty ones that are skipped, so isOne goes to sections 0 and 1 of data.list.
        // Example: three sections of four cards give 1+5+5+5 = 16 items.
        for (i in 0 until data.list!!.size) {
            val bean: HomeDataBean.ListDTO = data.list!!.get(i)
            if (bean!!.list.isNotEmpty()) {
                items.add(bean)
                when (i) {
                    0, 1 -> {
                        for (d in bean.list) {
                            d.isOne = true
                            items.add(d)
                        }
                    }
                    else -> items.addAll(bean.list)
                }
            }
        }
        // setListAd notifies the adapter itself when it inserts ads, so the notify below runs only
        // when fewer than two ads are loaded.
        if (setListAd(1)) return
        adapter.notifyDataSetChanged()
    }
    val mAdViewList = ArrayList<TTFeedAd>()
    private var isRefresh = false
    var homeDataBean = HomeDataBean()
    /**
     * Puts feed ads just before title rows, starting from the second title. Index 1 is the first
     * title and is skipped by starting at 2. c counts the inserts already planned, so each
     * recorded index is shifted by the ads in front of it. Example with 4 ads and titles at 1, 6,
     * 11 and 16: the indices are 6, 12 and 18, ads 1 to 3 go there, and each lands just above its
     * title. Returns false with no change when fewer than two ads are held.
     */
    fun setListAd(type: Int): Boolean {
        if (this.mAdViewList == null || this.mAdViewList!!.size < 2) return false
        var k = this.mAdViewList!!.size//总共有多少个广告
        val size = items.size//全部值个数
        var j = 1
        // j starts at 1 unless the ad count divides by 3. The same start is reused before the
        // insert loop below, so the number of slots equals the number of ads taken. With 4 ads,
        // three slots take ads 1 to 3; with 3 ads, slots take ads 0 to 2.
        if (k % 3 == 0) j =
            0 //可以被3整除
        var c = 0
        val indexs = ArrayList<Int>()
        for (i in 2 until size) {
            if (items[i] is HomeDataBean.ListDTO) {
                indexs.add(i + c)
                j++
                c++
            }
            if (j >= mAdViewList.size) {//添加足够了
                break
            }
        }
        j = 0
        if (k % 3 != 0) j =
            1 //不能被3整除,下标从1开始
        for (i in indexs.indices) {
            this.items.add(indexs[i], this.mAdViewList[j++])
        }
        if (type == 2) {
            adapter.notifyItemRangeChanged(3, items.size)
        } else {
            adapter.notifyDataSetChanged()
        }
        return true
    }

    /**
     * Category id. It is appended to "home" for the preferences key and compared with homeType
     * values, so only this category's data is applied here.
     */
    var type = ""
    var type_name = ""
    /**
     * Picks the key passed to AppConfig.getAdId: 5 when every is 1, the default. Otherwise 18 to
     * 22 by category name, or 23 for any other name. It returns when no id is configured.
     */
    fun initAd(page: Int, every: Int = 1) {
        val typeAdId = when(type_name){
            "电视剧"->18
            "电影"->19
            "综艺"->20
            "动漫"->21
            "少儿"->22
            else->{23}
        }
        val adId = AppConfig.getAdId(if (every==1)  5 else typeAdId)
        if (TextUtils.isEmpty(adId)) return
    }



    override fun observe() {
        // The view model stores the bean in homeDataBeans before posting the id, so the !! lookup
        // holds for ids that reach this observer. finishRefresh ends the pull animation begun in
        // onRefresh.
        mViewModel.homeType.observe(this, Observer<String> { typeId ->
            if (type == typeId) {
                initData(mViewModel.homeDataBeans[typeId]!!)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        })
        // A true value starts playback only while resumed; a false value pauses it in any state.
        mViewModel.isShowVideo().observe(this, Observer<Boolean> {
            if (it) {
                if (isShowView){
                    initVideo(it)
                }
            }else{
                initVideo(it)
            }
        })
    }

    /**
     * A cached JSON string for this category is parsed and posted through homeType, so it builds
     * the list by the same path as fetched data. When the cache is empty or fails to parse, a
     * network fetch is requested instead.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        val homeJson = getSpValue(
            BaseApp.instance,
            "home"+ type, ""
        )
        if (TextUtils.isEmpty(homeJson)) mViewModel.getHomeVodCategory(type) else {
            try {
                mViewModel.homeDataBeans[type] = Gson().fromJson(homeJson, HomeDataBean::class.java)
                mViewModel.homeType.setValue(type)
            }catch (e: Exception){
                mViewModel.getHomeVodCategory(type)
            }
        }
    }

    /**
     * Feed ads and the last player handled by initVideo are released when the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Feed ads and the row player hold native resources and are released with the fragment.
        if (mAdViewList!=null) for (mAdView in mAdViewList) {
            mAdView?.destroy()
        }
        videoView?.release()
    }

    override fun onResume() {
        super.onResume()
        isShowView = true
        // Restarts the current row's player on return only if the view model still allows video.
        if (mViewModel.isShowVideo().getValue() == true) {
            initVideo(true)
        }
    }

    override fun onPause() {
        super.onPause()
        isShowView = false
        initVideo(false)
    }

    var play_index = -1
    var lastPlay_index = -1
    /**
     * Controls the player inside the row at play_index. Nothing happens when play_index is -1 or
     * that row's view cannot be found. Starting sets the tag "start", takes the URL only from a
     * HomeDataBean.LikeDTO item and applies AppConfig.mVolume. Stopping sets "pause" and pauses.
     * The view is kept in videoView so onDestroy can release it.
     */
    fun initVideo(isStart: Boolean) {
        Log.v("xhw","initVideo   play_index："+play_index+"   isStart："+isStart)
        if (play_index != -1) {
            val view = adapter.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.recycler),play_index, R.id.av_videoview)
            if (view != null) {
                lastPlay_index = play_index
                videoView = view as VideoView
                if (isStart) {
                    view.setTag("start")
                    val item: Any = adapter.getItem(play_index)
                    if (item is HomeDataBean.LikeDTO) {
                        view.setUrl(item.vod_pic_screenshot)

                    }
                    view.start()
                    view.setVolume(AppConfig.mVolume, AppConfig.mVolume)
                } else {
                    view.setTag("pause")
                    view.pause()
                }
            }
        }

    }
}
