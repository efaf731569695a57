/*
 * Robolectric tests of the main screen against a stub server. Each test starts MainActivity and
 * waits with idleUntil for network answers to land. It then checks the tabs, home pages, banners,
 * paging, live lists, section binders, config-driven ads and back handling. StubServerRule
 * supplies the server, its baseUrl and a record of requests. home and tabs are looked up again on
 * each access, so they reflect the current fragment and views.
 */
package cn.melnoto.main.page.main

import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.R
import cn.melnoto.main.page.main.home.HomeChild22Fragment
import cn.melnoto.main.page.main.home.HomeChild3Fragment
import cn.melnoto.main.page.main.home.HomeChildFragment
import cn.melnoto.main.page.main.home.HomeFragment
import cn.melnoto.main.page.main.home.bean.HomeBannerBean
import cn.melnoto.main.page.main.home.newfragment.HomeNewFragment
import cn.melnoto.main.page.main.home.newfragment.binder.ItemBigBinder
import cn.melnoto.main.page.main.home.newfragment.binder.ItemHorizontalBinder
import cn.melnoto.main.page.main.home.newfragment.binder.ItemVerticalBinder
import cn.melnoto.main.page.videos.VideoAllActivity
import cn.talroro.live.LivePlayerActivity
import java.util.concurrent.TimeUnit
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomeDataNewSection
import com.welvovel.base.bean.LiveItemBean
import com.welvovel.base.store.SettingsStore
import com.welvovel.base.util.getSpValue
import com.zhpan.bannerview.BannerViewPager
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServerRule
import stubserver.idleUntil
import stubserver.startApp
import stubserver.texts

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val stub = StubServerRule()

    private lateinit var activity: MainActivity
    /**
     * The home page is the fragment tagged page0 in the activity's fragment manager.
     */
    private val home get() = activity.supportFragmentManager.findFragmentByTag("page0") as HomeFragment
    private val tabs get() = activity.findViewById<TabLayout>(R.id.tab_layout)

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tabs fill in after setup returns, so launch waits until at least one exists.
        idleUntil { tabs.tabCount > 0 }
    }

    private fun selectTab(index: Int) {
        tabs.getTabAt(index)!!.select()
        // Runs the main-looper tasks that the selection posted before the test reads the page.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun launchShowsTheTypeTabs() {
        launch()
        // Tab texts are compared in order, so both the names and the order must match.
        assertEquals(listOf("电影", "电视剧", "短剧", "直播", "纪录片"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
    }

    @Test
    fun genericTabShowsFilterLabelsFromCachedJson() {
        launch()
        selectTab(1)
        // Waits until the home2 preference holds the JSON that tab 1 fetched.
        idleUntil { getSpValue(BaseApp.instance, "home2", "").isNotEmpty() }
        // Tab 1 is reselected only after home2 is stored, so the labels checked next are expected
        // to come from that stored copy.
        selectTab(0)
        selectTab(1)
        assertEquals("都市", activity.findViewById<TextView>(R.id.tv_type1).text)
        assertEquals("古装", activity.findViewById<TextView>(R.id.tv_type2).text)
    }

    @Test
    fun startLoadsTheConfigAndTheBannerAdPageShowsNoText() {
        // startApp goes through the app's start path. The link preference, checked next, shows
        // that the config was loaded.
        activity = startApp()
        // link is expected to be the server base followed by share/app.html.
        assertEquals("${stub.baseUrl}share/app.html", getSpValue(BaseApp.instance, "link", ""))
        idleUntil { tabs.tabCount > 0 }
        val page = home.getFragments()[0] as HomeChild22Fragment
        idleUntil { page.getHomeBannerBean() != null }
        // The page's first answer may come before the config's; a pull to refresh asks again with ads on.
        val first = page.getHomeBannerBean()
        // autoRefresh starts a pull-to-refresh. The !== check below waits for a new bean object,
        // not just a non-null one.
        page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        idleUntil { page.getHomeBannerBean() !== first }
        // With ads on, banner_ad sits between the two real banner entries.
        assertEquals(listOf("星海远航", "banner_ad", "星际追击"), page.getHomeBannerBean()!!.banner!!.map { it.vod_name })
        ShadowLooper.idleMainLooper()
        // The ViewPager2 is the first child of BannerViewPager.
        val pager = page.requireView().findViewById<BannerViewPager<*>>(R.id.viewPager).getChildAt(0) as ViewPager2
        pager.currentItem = 1
        ShadowLooper.idleMainLooper()
        // The first child of ViewPager2 is its RecyclerView; adapter position 1 is the ad page.
        val adPage = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        // The ad page holds exactly one view in fl_banner_ad, and texts() finds no text on it.
        assertEquals(1, adPage.findViewById<ViewGroup>(R.id.fl_banner_ad).childCount)
        assertEquals(listOf<String>(), texts(adPage))
    }

    @Test
    fun categoryPageListsBannerTitlesAndItemsWithoutBannerAd() {
        // With ads off before launch, the banner holds only the two real entries.
        SettingsStore.setShowAd(false)
        launch()
        val page = home.getFragments()[0] as HomeChild22Fragment
        idleUntil { page.getHomeBannerBean() != null }
        // One adapter mixes the HomeBannerBean at row 0, ListDTO headers and ListSection items.
        val rows = (page.requireView().findViewById<RecyclerView>(R.id.recycler).adapter as BaseQuickAdapter<*, *>).data
        assertEquals(listOf("星海远航", "星际追击"), (rows[0] as HomeBannerBean).banner!!.map { it.vod_name })
        assertEquals(listOf("科幻", "喜剧", "动作", "短剧"), rows.filterIsInstance<HomeDataBean.ListDTO>().map { it.title })
        val items = rows.filterIsInstance<HomeDataBean.ListSection>()
        assertEquals(listOf("星海远航", "快乐邻居", "星际追击", "总裁的契约", "逆袭人生"), items.map { it.vod_name })
        assertEquals(listOf(true, true, false, false, false), items.map { it.isOne })
    }

    @Test
    fun typeTwentyPagePagesTheLikeListAndStopsOnTheLastPage() {
        launch()
        selectTab(2)
        val page = home.getFragments()[2] as HomeChildFragment
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val adapter = page.requireView().findViewById<RecyclerView>(R.id.recyclerData).adapter as BaseQuickAdapter<*, *>
        val likes = adapter.data
        // The first page holds three likes.
        idleUntil { likes.size == 3 }
        val inserted = mutableListOf<Pair<Int, Int>>()
        // Records each insertion's start position and count.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart to itemCount) }
        })
        // Keeps loading while autoLoadMore starts a load. Once load-more is disabled after the
        // last page, it returns false and the loop ends.
        while (refresh.autoLoadMore()) {
            idleUntil { !refresh.isLoading }
        }
        // 3 from the first page plus 3 + 3 + 3 + 1 from later pages makes 13. The first insert
        // starts at 4: one header plus the first three rows.
        assertEquals(13, likes.size)
        // Each later page is inserted after the header and the rows before it; the last holds one.
        assertEquals(listOf(4 to 3, 7 to 3, 10 to 3, 13 to 1), inserted)
        // Five loads in all: the first page and four more.
        assertEquals(5, page.page)
        // Load-more is switched off after the page that held a single item.
        assertFalse(refresh.isEnableLoadMore)
    }

    @Test
    fun liveListCachesEachTabAndOpensThePlayerWithTheParsedChannel() {
        launch()
        activity.findViewById<TextView>(R.id.tab_live).performClick()
        val live = activity.supportFragmentManager.findFragmentByTag("page3") as HomeChild3Fragment
        // Tab 1's answer holds two channels.
        idleUntil { live.list.size == 2 }
        // Tab 3 is picked before tab 2's answer arrives: each answer stays with its own tab.
        live.requireView().findViewById<android.view.View>(R.id.ll_top2).performClick()
        live.requireView().findViewById<android.view.View>(R.id.ll_top3).performClick()
        // Waits until both later answers have arrived before checking.
        idleUntil { live.list2.isNotEmpty() && live.list3.isNotEmpty() }
        // list still shows tab 3, the last one picked, even though tab 2's answer may have come
        // later.
        assertEquals(listOf("电影频道"), live.list.map { it.vod_name })
        live.requireView().findViewById<android.view.View>(R.id.ll_top2).performClick()
        assertEquals(listOf("卫视一台"), live.list.map { it.vod_name })
        // Counts /vod/live requests so far. Going back to tab 1 must not add one, because its list
        // is kept.
        val requests = stub.server.requests.count { it.contains("/vod/live") }
        live.requireView().findViewById<android.view.View>(R.id.ll_top1).performClick()
        assertEquals(listOf("新闻一台", "体育频道"), live.list.map { it.vod_name })
        assertEquals(requests, stub.server.requests.count { it.contains("/vod/live") })

        ShadowLooper.idleMainLooper()
        // Clicking the first channel starts the player activity.
        live.requireView().findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LivePlayerActivity::class.java.name, intent.component!!.className)
        // The bean extra is a LiveItemBean; it must deserialize, which its ArrayList copy allows.
        val bean = intent.getSerializableExtra("bean") as LiveItemBean
        assertEquals("新闻一台", bean.name)
        // The channel yields two urls, both on the stub server, in order.
        assertEquals(listOf("${stub.baseUrl}media/live-1a.m3u8", "${stub.baseUrl}media/live-1b.m3u8"), bean.urls)
    }

    @Test
    fun bottomBarsTypeNineteenPageChangeShowsSixOfItsLongerList() {
        launch()
        // tab_documentary shows page2, a HomeNewFragment.
        activity.findViewById<View>(R.id.tab_documentary).performClick()
        val page = activity.supportFragmentManager.findFragmentByTag("page2") as HomeNewFragment
        val sections = page.requireView().findViewById<RecyclerView>(R.id.base_recycler)
        // Waits until the first section's inner list has an adapter.
        idleUntil { sections.findViewById<RecyclerView>(R.id.rv_content)?.adapter != null }
        // items[1] is the first section, and its full list has seven entries.
        val all = ((sections.adapter as MultiTypeAdapter).items[1] as HomeDataNewSection).list!!.map { it.vod_name }
        val shown = sections.findViewById<RecyclerView>(R.id.rv_content).adapter as MultiTypeAdapter
        assertEquals(7, all.size)
        // Only the first six of the seven show at first.
        assertEquals(all.take(6), shown.items.map { (it as HomeDataBean.ListSection).vod_name })

        // cl_change swaps the shown items. The checks accept any six distinct items from the full
        // list.
        sections.findViewById<android.view.View>(R.id.cl_change).performClick()
        val changed = shown.items.map { (it as HomeDataBean.ListSection).vod_name }
        assertEquals(6, changed.toSet().size)
        assertTrue(all.containsAll(changed))
    }

    @Test
    fun sectionsOfOneStyleKeepTheirOwnItemsAndChanges() {
        launch()
        // Each item's name starts with its section's title, so the first character of a shown item
        // tells which section it came from.
        val sections = listOf("甲", "乙").map { name ->
            HomeDataNewSection(title = name, list = (1..7).map { HomeDataBean.ListSection(vod_name = "$name$it") })
        }
        // All three binders are checked with the same type id and name.
        for (binder in listOf(ItemBigBinder("19", "纪录片"), ItemHorizontalBinder("19", "纪录片"), ItemVerticalBinder("19", "纪录片"))) {
            val adapter = MultiTypeAdapter(sections).apply { register(HomeDataNewSection::class.java, binder) }
            val holders = sections.indices.map { i ->
                adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
            }
            val shown = { i: Int ->
                (holders[i].itemView.findViewById<RecyclerView>(R.id.rv_content).adapter as MultiTypeAdapter).items
                    .map { (it as HomeDataBean.ListSection).vod_name!!.take(1) }.toSet()
            }
            // Changing row 0 must leave each row showing only its own section's items.
            holders[0].itemView.findViewById<View>(R.id.cl_change).performClick()
            assertEquals(listOf(setOf("甲"), setOf("乙")), listOf(shown(0), shown(1)))
        }
    }

    @Test
    fun theHomeBannerIsAddedOnceHoweverOftenHomeResumes() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Waits for the config, which the home banner needs.
        idleUntil { AppConfig.configInfo != null }
        // Three pause and resume cycles; ad_group must still hold a single child.
        repeat(3) { controller.pause().resume() }
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.ad_group).childCount)
    }

    @Test
    fun moreOnTheTypeTwentyTabOpensTheSectionsFullList() {
        launch()
        selectTab(2)
        val sections = home.getFragments()[2].requireView().findViewById<RecyclerView>(R.id.recyclerData)
        // ll_more exists once a section header has been bound.
        idleUntil { sections.findViewById<View>(R.id.ll_more) != null }
        sections.findViewById<View>(R.id.ll_more).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoAllActivity::class.java.name, intent.component!!.className)
        // typeName carries the tab's type name.
        assertEquals("短剧", intent.getStringExtra("typeName"))
    }

    @Test
    fun leavingWithinTheAdDelayThrowsNothingLater() {
        val errors = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions thrown on any thread during the wait.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors.add(e) }
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
            // The real sleep lets background threads finish. The looper idle then runs main-thread
            // tasks due within adDelayTime.
            Thread.sleep(AppConfig.adDelayTime + 500)
            ShadowLooper.idleMainLooper(AppConfig.adDelayTime, TimeUnit.MILLISECONDS)
            assertEquals(listOf<Throwable>(), errors)
        } finally {
            // Restored in finally so later tests keep the previous handler.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun typesAreFetchedWhenTheNetworkComesBack() {
        AppConfig.baseUrl = "http://127.0.0.1:1/" // nothing answers: offline
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The same view model the activity holds, because the activity is the owner.
        val model = ViewModelProvider(activity)[MainViewModel::class.java]
        // Waits for the first attempt to post a value. No tabs appear because nothing answered.
        idleUntil { model.vodTypeBean.value != null }
        assertEquals(0, tabs.tabCount)
        AppConfig.baseUrl = stub.baseUrl
        // Calls onAvailable on every registered network callback, as if the network came back.
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        idleUntil { tabs.tabCount > 0 }
    }

    @Test
    fun backFromALaterTabReturnsToTheFirst() {
        // From tab 3, the first back press returns to tab 0 without finishing; the second back
        // press finishes the activity.
        launch()
        selectTab(3)
        activity.onBackPressed()
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.view_page).currentItem)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
