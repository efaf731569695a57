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

    override fun onBindViewHolder(holder: ViewHolder<HomeDataNewSection>, item: HomeDataNewSection) {
        val recycleView = holder.findViewById<RecyclerView>(R.id.rv_banner)

        // Each RecyclerView gets its own snap helper on its first bind; a rebind keeps it.
        if (recycleView.onFlingListener == null) {
            pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper?.attachToRecyclerView(recycleView)
        }
        recycleView.setOnTouchListener(DisInterceptTouchListener())

        // Each bind gets its own list, so another banner section keeps its own. item.banner must be
        // non-null here.
        val banners = ArrayList<HomeDataBean.BannerDTO>()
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
