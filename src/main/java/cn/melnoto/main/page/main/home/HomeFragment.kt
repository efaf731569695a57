/*
 * Builds and drives the home screen: a tab strip and ViewPager2 pager with one child fragment per
 * video type, a header whose widgets change with the selected tab, a continue-watching bar, a
 * no-network panel, and banner and interstitial ads. Data comes from MainViewModel. isGet set to
 * true makes the observer fetch the type list. Each vodTypeBean emission goes to initData, which
 * builds the pages and tabs once. Tab selection then updates typeName and the header. Search,
 * "all" and the type shortcuts read typeName when clicked, and onTabSelected and initType need the
 * typeList that initData fills.
 */
package cn.melnoto.main.page.main.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import cn.talroro.PlayerActivityConfig
import cn.talroro.download.AllDownloadActivity
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.home.adapter.ViewPagerFmAdapter
import cn.melnoto.main.page.record.RecordActivity
import cn.melnoto.main.page.search.SearchActivity
import cn.melnoto.main.page.videos.VideoAllActivity

import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.ActivityStateMonitor
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.initPermission
import com.welvovel.base.util.isGranted
import com.welvovel.base.util.putSpValue
import com.jeremyliao.liveeventbus.LiveEventBus

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeFragment : BaseVmFragment<MainViewModel>() {

    /**
     * One page fragment per type, in list order, handed to the pager adapter; index i matches
     * tabTitles[i] and mViewModel.typeList[i].
     */
    private val fragments = arrayListOf<Fragment>()
    /**
     * Tab labels by position; it stays empty until initData has built the pages, so a non-empty
     * list means the tabs already exist.
     */
    val tabTitles = arrayListOf<String>()

    /**
     * Styles the custom tab view for selection state and switches header sections by the selected
     * tab's label.
     */
    val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Custom views are inflated only after TabLayoutMediator has attached, so tabs may not
            // have one yet.
            if (tab.customView != null) {
                val iv_tab_item: ImageView = tab.customView!!.findViewById(R.id.iv_tab_item)
                val tv_tab_item: TextView = tab.customView!!.findViewById(R.id.tv_tab_item)
                tv_tab_item.text = tab.text
                tv_tab_item.setTextColor(Color.parseColor("#0E55FD"))
                tv_tab_item?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                iv_tab_item.visibility = View.VISIBLE
            }
            // typeName keeps the selected label for the search, "to_all" and type-shortcut click
            // handlers, which read it when clicked.
            typeName = tab.text as String
            // Fixed labels get fixed header layouts. Any other label is a video type: it shows the
            // ll_type shortcuts and fills them from that position's cached data via initType.
            when {
                tab.text == "精选" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_jx).visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_type).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tv_head_action).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_search).visibility=View.VISIBLE
                }
                tab.text == "直播" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_jx).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_type).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tv_head_action).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_search).visibility=View.GONE
                }
                (tab.text == "小说") -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_jx).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_type).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tv_head_action).visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_search).visibility=View.VISIBLE
                }
                (tab.text == "漫画") -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_jx).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_type).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tv_head_action).visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_search).visibility=View.VISIBLE
                }
                else -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_jx).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_type).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_head_action).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_search).visibility=View.VISIBLE
                    initType(tab.position)
                }
            }
        }

        // Restores the unselected look: grey normal text and a hidden indicator image, kept
        // INVISIBLE so the tab keeps its size.
        override fun onTabUnselected(tab: TabLayout.Tab) {
            if (tab.customView != null) {
                val iv_tab_item: ImageView = tab.customView!!.findViewById(R.id.iv_tab_item)
                val tv_tab_item: TextView = tab.customView!!.findViewById(R.id.tv_tab_item)
                tv_tab_item.text = tab.text
                tv_tab_item.setTextColor(Color.parseColor("#333333"))
                tv_tab_item?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                iv_tab_item.visibility = View.INVISIBLE
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }
    /**
     * Label of the currently selected tab; it is empty until a tab is selected.
     */
    var typeName: String=""
    /**
     * Set when the user closes the continue-watching bar; onResume then stops refreshing the
     * history for the rest of this fragment's life.
     */
    var closeConPlayHis=false
    override fun getLayoutId(): Int  = R.layout.fragment_home

    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    var mInterstitialAd: ATInterstitial? = null
    var mBannerView: ATBannerView? = null
    /**
     * Creates an interstitial and requests it. It is shown from the loaded callback only if it is
     * ready and MainActivity is visible at that moment.
     */
    private fun initAd() {
        mInterstitialAd = ATInterstitial(requireActivity(), "YOUR_INTERSTITIAL_PLACEMENT_ID")
        mInterstitialAd?.load()
        if (mInterstitialAd != null) {
            mInterstitialAd!!.setAdListener(object : ATInterstitialExListener {
                override fun onInterstitialAdLoaded() {
                    // If the load reports finished but the ad is not ready, another load is
                    // requested. If it is ready but MainActivity is not visible, nothing is shown
                    // and no reload happens.
                    if (mInterstitialAd?.isAdReady == true) {
                        if (ActivityStateMonitor.getInstance()
                                .isActivityVisible(MainActivity::class.java)
                        ) {
                            if (activity != null) {
                                mInterstitialAd?.show(activity!!)
                            }
                        }
                    } else {
                        mInterstitialAd?.load()
                    }
                }

                override fun onInterstitialAdLoadFail(adError: AdError?) {
                }

                override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {
                }

                override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
                }

                override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
                }

                override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {
                }

                override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
                }

                override fun onInterstitialAdVideoError(adError: AdError?) {
                }

                override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {
                }

                override fun onDownloadConfirm(
                    context: Context?,
                    adInfo: ATAdInfo?,
                    networkConfirmInfo: ATNetworkConfirmInfo?
                ) {
                }
            })
        }
    }
    /**
     * Creates a banner, puts it into ad_group and requests it. Its parent decides whether onResume
     * builds a new one.
     */
    private fun initBanner() {
        mBannerView = ATBannerView(requireContext())
        mBannerView?.setPlacementId("YOUR_BANNER_PLACEMENT_ID")
        //初始化完毕后，存入广告位（ViewGroup）中，最后调用loadAd的方法进行广告请求
        requireView().findViewById<FrameLayout>(R.id.ad_group).addView(mBannerView)
        mBannerView?.loadAd()
        mBannerView?.setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() {}

            override fun onBannerFailed(adError: AdError?) {}

            override fun onBannerClicked(adInfo: ATAdInfo?) {}

            //Callback when banner Ad impression
            override fun onBannerShow(adInfo: ATAdInfo?) {}

            //Callback when banner ad is closed
            override fun onBannerClose(adInfo: ATAdInfo?) {
                // Closing removes the banner from its container, which leaves parent null so the
                // next onResume creates a fresh banner.
                if (mBannerView?.parent != null) {
                    (mBannerView?.parent as ViewGroup).removeView(mBannerView)
                }
            }

            override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {}

            override fun onBannerAutoRefreshFail(adError: AdError?) {}
        })
    }
    override fun initView() {
        // A "changeTab" event carries a type_id. The pager jumps to the page whose type matches,
        // e.g. "5" at index 2 selects page 2. vodTypeBean must already hold a list, and an unknown
        // id changes nothing.
        LiveEventBus.get("changeTab",String::class.java).observe(this){
            for (i in 0 until  mViewModel.vodTypeBean.value!!.size ){
                if(it==mViewModel.vodTypeBean.value!![i].type_id){
                    requireView().findViewById<ViewPager2>(R.id.view_page).currentItem=i
                }
            }
        }

        // The search kind follows the selected tab's label, and every label other than the two
        // special ones searches videos.
        requireView().findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            when {
                (typeName == "小说") -> {
                    //小说
                    SearchActivity.start(mContext, SearchActivity.SEARCH_TYPE_NOVEL)
                }
                (typeName == "漫画") -> {
                    //漫画
                    SearchActivity.start(mContext, SearchActivity.SEARCH_TYPE_CARTOON)
                }
                else -> {
                    SearchActivity.start(mContext, SearchActivity.SEARCH_TYPE_VIDEO)
                }
            }
        }
        // Download list opens only with storage permission; otherwise the permission request
        // starts and the user must tap again.
        requireView().findViewById<ImageView>(R.id.iv_download).setOnClickListener {
            if (isGranted()){
                AllDownloadActivity.start(mContext)
            }else{
                initPermission()
            }
        }
        // History screen needs AppConfig's video history loaded. If it is missing, it is loaded
        // first when permission is granted, otherwise permission is requested and nothing opens.
        requireView().findViewById<ImageView>(R.id.iv_record).setOnClickListener {
            if(AppConfig.mVideoHisBean!=null){
                startActivity(Intent(mContext,RecordActivity::class.java))
            }else{
                if(isGranted()){
                    AppConfig.initVideoHis()
                    startActivity(Intent(mContext,RecordActivity::class.java))
                }else{
                    initPermission()
                }
            }
        }
        requireView().findViewById<TextView>(R.id.to_all).setOnClickListener {
            VideoAllActivity.start(mContext,"","","",typeName)
        }

        // A null or empty type list sets isGet, and its observer then requests the home type data.
        if(mViewModel.vodTypeBean.value!=null){
            if(mViewModel.vodTypeBean.value.isNullOrEmpty()){
                mViewModel.isGet.value=true
            }
        }else{
            mViewModel.isGet.value=true
        }

        // The no-network panel shows only when offline and the type list is non-null but empty. A
        // null list or a filled list keeps it hidden, so content already shown is not covered.
        if(!AppConfig.network){
            if(mViewModel.vodTypeBean.value!=null&&mViewModel.vodTypeBean.value.isNullOrEmpty()){
                requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility=View.VISIBLE
            }else{
                requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility=View.GONE
            }
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility=View.GONE
        }
        // Network events apply the same rule live: going online always hides the panel, and going
        // offline shows it only for a non-null empty list.
        LiveEventBus.get("network",Boolean::class.java).observe(this){
            if(it){
                requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility=View.GONE
            }else{
                if(mViewModel.vodTypeBean.value!=null&&mViewModel.vodTypeBean.value.isNullOrEmpty()){
                    requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility=View.GONE
                }
            }
        }
        // Tapping the panel while still offline only posts a toast message through the view model.
        requireView().findViewById<RelativeLayout>(R.id.rl_no_network).setOnClickListener {
            if(!AppConfig.network){
                mViewModel.toastStr.value="请检测网络"
            }
        }

        // The ad is requested adDelayTime milliseconds later, in the fragment's lifecycle scope, so
        // the request is dropped if the fragment is destroyed by then.
        lifecycleScope.launch {
            delay(AppConfig.adDelayTime)
            initAd()
        }
    }

    /**
     * Exposes the same list the pager adapter uses, not a copy.
     */
    fun getFragments(): ArrayList<Fragment> {
        return fragments
    }

    /**
     * Builds tabs, pages and their mediator from the type list. Null or empty input does nothing.
     */
    private fun initData(list: MutableList<VodTypeBean>) {
        if (list.isNullOrEmpty()) {
            return
        }
        // Runs once: after the first build tabTitles is non-empty, so later vodTypeBean emissions
        // and the page-change callback below return here.
        if (tabTitles.isNotEmpty()) {
            return
        }
        // typeList is replaced with this list so initType can find a type_id by tab position.
        mViewModel.typeList.clear()
        mViewModel.typeList.addAll(list)
        for (i in list.indices) {
            val data = list[i]
            requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab())
            tabTitles.add(data.type_name)
            // When the config's cache_status is 1, each type's stored "home" + type_id data and
            // the stored type list are overwritten with empty strings.
            val cache = AppConfig.configInfo?.cache_status == 1
            if (cache) {
                BaseApp.instance.putSpValue("home" + data.type_id, "")
                BaseApp.instance.putSpValue("vod_types", "")
            }
            // Type id "20" gets HomeChildFragment; every other id gets HomeChild22Fragment. Each
            // one receives its position i.
            if ("20" == data.type_id) {
                fragments.add(HomeChildFragment.getInstance(data.type_id, data.type_name, i))
            } else {
                fragments.add(HomeChild22Fragment.getInstance(data.type_id, data.type_name, i))
            }
        }
        // offscreenPageLimit 1 keeps one page on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.view_page).apply {
            offscreenPageLimit = 1
            adapter = ViewPagerFmAdapter(childFragmentManager, lifecycle, fragments)
        }
        requireView().findViewById<ViewPager2>(R.id.view_page).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                initData(mViewModel.vodTypeBean.value!!)
            }
        })
        // attach() fills the tabs from the adapter's pages, labelling each by position from
        // tabTitles, so both lists must have the same length.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tab_layout), requireView().findViewById<ViewPager2>(R.id.view_page)) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(onTabSelectedListener)
        // The selection listener was added after attach had already selected the first tab. Tab
        // 0's look is therefore set by hand in the loop below.
        requireView().findViewById<ViewPager2>(R.id.view_page).currentItem = 0
        // Each tab gets a custom_tab view showing its label. Only index 0 starts in the selected
        // style, matching currentItem 0.
        for (i in 0 until  requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount) {
            val tab: TabLayout.Tab? =  requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)
            tab?.customView = layoutInflater.inflate(R.layout.custom_tab, null)
            if (tab?.customView != null) {
                val iv_tab_item:ImageView = tab.customView!!.findViewById(R.id.iv_tab_item)
                val tv_tab_item:TextView = tab.customView!!.findViewById(R.id.tv_tab_item)
                tv_tab_item.text = tab.text

                if (i == 0) {
                    tv_tab_item.setTextColor(Color.parseColor("#0E55FD"))
                    tv_tab_item?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    iv_tab_item.visibility = View.VISIBLE
                }
            }
        }
        // Hides the continue-watching bar and sets the flag that stops onResume from fetching
        // history again.
        requireView().findViewById<ImageView>(R.id.imgClosHis).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.conPlayHis).visibility=View.GONE
            closeConPlayHis=true
        }
        // Resumes playback of the history entry by its vod_id; nothing happens if there is no
        // entry.
        requireView().findViewById<TextView>(R.id.tvHis).setOnClickListener {
            if(mViewModel.hisBean.value!=null){
                PlayerActivityConfig.startBySearchResult(mViewModel.hisBean.value!!.vod_id.toString())
            }
        }
    }

    /**
     * Fills the two type-shortcut labels from the JSON stored under "home" + type_id for the tab
     * at this position. Each label, when clicked, opens the full list filtered by its condition.
     */
    fun initType(position: Int) {
        // A position past typeList, e.g. 7 with 5 types, is skipped.
        if (mViewModel.typeList.size > position) {
            val type = mViewModel.typeList[position].type_id
            // An empty stored value leaves the previous labels and listeners as they are. A parse
            // failure also leaves them, because the exception is caught silently.
            val json = BaseApp.instance.getSpValue("home$type", "")
            if (!TextUtils.isEmpty(json)) {
                try {
                    val bean = Gson().fromJson<HomeDataBean>(json, HomeDataBean::class.java)
                    requireView().findViewById<TextView>(R.id.tv_type1).text=bean.condition1
                    requireView().findViewById<TextView>(R.id.tv_type2).text=bean.condition2
                    requireView().findViewById<TextView>(R.id.tv_type1).setOnClickListener {
                        // Type ids "21" and "5" pass fixed region and category strings. Any other
                        // type passes the current typeName as the category.
                        if ("21" == type) {
                            VideoAllActivity.start(
                                mContext,
                                bean.condition1,
                                "美国", "", "电视剧"
                            )
                        } else if ("5" == type) {
                            VideoAllActivity.start(
                                mContext,
                                bean.condition1,
                                "韩国", "", "电视剧"
                            )
                        } else {
                            VideoAllActivity.start(
                                mContext,
                                bean.condition1,
                                "", "", typeName
                            )
                        }
                    }
                    // Same routing as the first shortcut, but with condition2.
                    requireView().findViewById<TextView>(R.id.tv_type2).setOnClickListener {
                        if ("21" == type) {
                            VideoAllActivity.start(
                                mContext,
                                bean.condition2,
                                "美国", "", "电视剧"
                            )
                        } else if ("5" == type) {
                            VideoAllActivity.start(
                                mContext,
                                bean.condition2,
                                "韩国", "", "电视剧"
                            )
                        } else {
                            VideoAllActivity.start(
                                mContext,
                                bean.condition2,
                                "", "", typeName
                            )
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Connects the view model's LiveData to the views, scoped to this fragment's lifecycle.
     */
    override fun observe() {
        mViewModel.run {
            // Each type list emission goes to initData, which only builds the first non-empty
            // list.
            vodTypeBean.observe(this@HomeFragment) {
                initData(it)
            }
            // A non-null history shows the bar with the video name after the prefix; null hides
            // it.
            hisBean.observe(this@HomeFragment){
                if(it!=null){
                    requireView().findViewById<ConstraintLayout>(R.id.conPlayHis).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvHis).text="继续观看："+it.vod_name
                }else{
                    requireView().findViewById<ConstraintLayout>(R.id.conPlayHis).visibility=View.GONE
                }
            }
            // Blurs a page's banner image into the backdrop only when it comes from the page now
            // shown, so images from other loaded pages do not replace it.
            nowBannerImg.observe(this@HomeFragment) {
                if (it != null) {
                    if (it.index == requireView().findViewById<ViewPager2>(R.id.view_page).currentItem) {
                        // BlurTransformation(25, 3) blurs with radius 25 after downsampling by 3,
                        // and the cache keeps the blurred result.
                        Glide.with(mContext).load(it.img)
                            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3))) // 模糊度
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 仅缓存转换后的图片
                            .into(requireView().findViewById<ImageView>(R.id.imageView))
                    }
                }
            }
            // Only a true value with a still null or empty list starts a request, so repeated
            // triggers after data arrives do nothing.
            isGet.observe(this@HomeFragment) {
                if (it && vodTypeBean.value.isNullOrEmpty()) {
                    mViewModel.getHomeVodTypeData()
                }
            }
        }
    }
    /**
     * Each time the fragment is shown again without a type list, the fetch is triggered again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if(mViewModel.vodTypeBean.value==null||mViewModel.vodTypeBean.value.isNullOrEmpty()){
                mViewModel.isGet.value=true
            }
        }
    }

    /**
     * Stays true until lazyLoadData first runs, and until then setUserVisibleHint does not forward
     * visibility.
     */
    var isOne=true
    /**
     * Clears isOne, then with permission makes sure AppConfig's video history is loaded before
     * asking the view model for the entry to resume.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        isOne=false
        if(isGranted()){
            if(AppConfig.mVideoHisBean==null){
                AppConfig.initVideoHis()
            }
            mViewModel.getHisBean()
        }
    }

    /**
     * Each resume refreshes the continue-watching entry, unless the user has closed the bar.
     */
    override fun onResume() {
        super.onResume()
        if(!closeConPlayHis){
            mViewModel.getHisBean()
        }
        // While adIsShow() is true, a banner is created and added on resume when none is in
        // ad_group (the first time, or after the last one was closed).
        if( AppConfig.adIsShow() && mBannerView?.parent == null){
            initBanner()
        }
    }
    /**
     * Back returns to the first page and reports it handled. On page 0 it returns false so the
     * caller handles back.
     */
    override fun onBackPressed(): Boolean {
        if(requireView().findViewById<ViewPager2>(R.id.view_page)==null){
            return false
        }
        if (requireView().findViewById<ViewPager2>(R.id.view_page).currentItem == 0) {
            return false
        }
        requireView().findViewById<ViewPager2>(R.id.view_page).currentItem = 0
        return true
    }
    /**
     * After lazyLoadData has run once, this fragment's visibility is pushed to isShowVideo.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isOne){
            mViewModel.isShowVideo.value=isVisibleToUser
        }
    }
}
