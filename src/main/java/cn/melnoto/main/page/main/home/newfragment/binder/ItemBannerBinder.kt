/*
 * Binds a home section's banner list into a BannerViewPager carousel. It sets the adapter, looping
 * with a 6000 ms interval, a hidden indicator and a click handler, then calls create with the
 * list. A tap opens playback by vod_id unless the entry's vod_name is "banner_ad". A section with
 * a null banner list leaves the pager untouched.
 */
package cn.melnoto.main.page.main.home.newfragment.binder

import android.view.View
import cn.melnoto.main.R
import cn.melnoto.main.page.main.home.HomeBannerAdapter
import cn.talroro.PlayerActivityConfig
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomeDataNewSection
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.ViewHolder
import com.zhpan.bannerview.BannerViewPager

class ItemBannerBinder(

) : BaseLayoutBinder<HomeDataNewSection>(
    R.layout.item_banner_layout
) {
    override fun onBindViewHolder(holder: ViewHolder<HomeDataNewSection>, item: HomeDataNewSection) {
        val bannerVP = holder.get<BannerViewPager<HomeDataBean.BannerDTO>>(R.id.bannerVP)
        item.banner?.let {
            bannerVP.setAdapter(HomeBannerAdapter(bannerVP.context, it))
            bannerVP.startLoop()
            bannerVP.setInterval(6000)
            bannerVP.setIndicatorVisibility(View.GONE)
            bannerVP.setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
                override fun onPageClick(v: View?, position: Int) {
                    // This reads item.banner at click time, and position indexes the same list
                    // that was passed to create.
                    val bean = item.banner!![position]
                    if (bean.vod_name != "banner_ad") {
                        PlayerActivityConfig.startBySearchResult(bean.vod_id.toString())
                    }
                }
            })
            // create runs last, after the adapter, loop settings and listener are in place.
            bannerVP.create(it)

        }
    }
}
