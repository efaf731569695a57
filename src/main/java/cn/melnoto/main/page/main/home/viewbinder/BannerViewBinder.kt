/*
 * Binds a HomeBannerBean to a BannerViewPager. Each bind sets a fresh HomeBannerAdapter over the
 * item's banner list and ties the pager's loop to the activity's lifecycle. It then starts the
 * loop before create hands over the same list.
 */
package cn.melnoto.main.page.main.home.viewbinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.home.HomeBannerAdapter
import cn.melnoto.main.page.main.home.bean.HomeBannerBean
import cn.talroro.PlayerActivityConfig
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.HomeDataBean
import com.zhpan.bannerview.BannerViewPager

/**
 * The banner row of the type-20 page; a click opens the player, except on "banner_ad" entries.
 */
class BannerViewBinder(private val activity: Activity) : ItemViewBinder<HomeBannerBean, BannerViewBinder.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewPager: BannerViewPager<HomeDataBean.BannerDTO?> = itemView.findViewById(R.id.viewPager)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.binder_home_banner2, parent, false))

    override fun onBindViewHolder(holder: Holder, item: HomeBannerBean) {
        // A null banner leaves the holder as it was last bound.
        val banner = item.banner ?: return
        holder.viewPager.apply {
            setAdapter(HomeBannerAdapter(activity, banner))
            (activity as? AppCompatActivity)?.let { setLifecycleRegistry(it.lifecycle) }
            // Six seconds between pages.
            setInterval(6000)
            setIndicatorVisibility(View.GONE)
            setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
                override fun onPageClick(clickedView: View?, position: Int) {
                    // position indexes the same banner list that create receives, so each page
                    // maps to its entry.
                    if (banner[position].vod_name != "banner_ad") {
                        PlayerActivityConfig.startBySearchResult(banner[position].vod_id)
                    }
                }
            })
            startLoop()
        }.create(banner)
    }
}
