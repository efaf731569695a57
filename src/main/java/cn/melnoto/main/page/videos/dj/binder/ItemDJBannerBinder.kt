package cn.melnoto.main.page.videos.dj.binder

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.dj.util.DisInterceptTouchListener
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomeDataNewSection
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.ViewHolder
import me.drakeet.multitype.MultiTypeAdapter

class ItemDJBannerBinder : BaseLayoutBinder<HomeDataNewSection>(R.layout.item_dj_banner_layout) {

    private var pagerSnapHelper: PagerSnapHelper? = null

    private val banners = ArrayList<HomeDataBean.BannerDTO>()

    override fun onBindViewHolder(holder: ViewHolder<HomeDataNewSection>, item: HomeDataNewSection) {
        val recycleView = holder.findViewById<RecyclerView>(R.id.rv_banner)

        // The snap helper is created once per binder instance, so only the first RecyclerView it
        // binds gets page snapping.
        if (pagerSnapHelper == null) {
            pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper?.attachToRecyclerView(recycleView)
        }
        recycleView.setOnTouchListener(DisInterceptTouchListener())

        // This list is shared across binds and is reused after being cleared. item.banner must be
        // non-null here.
        banners.clear()
        banners.addAll(item.banner!!)
        // Removing through the iterator avoids a ConcurrentModificationException while filtering
        // out "banner_ad" entries.
        val iterator = banners.iterator()
        while (iterator.hasNext()) {
            val banner = iterator.next()
            if (banner.vod_name == "banner_ad") {
                iterator.remove()
            }
        }

        // A new adapter is built on every bind, replacing the previous one.
        MultiTypeAdapter(banners).apply {
            register(
                HomeDataBean.BannerDTO::class.java, ItemDJBannerItemBinder()
            )
            recycleView.adapter = this
        }
    }
}
