package cn.melnoto.main.page.main.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.melnoto.main.R
import com.welvovel.base.ad.homeListBanners
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.util.GlideUtil
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 * A banner page: the picture and the name. The pages come from the list handed to the pager's
 * create(), the same list as here. A "banner_ad" entry is an ad page: a banner ad in place of the name.
 */
class HomeBannerAdapter(private val ctx: Context, list: List<HomeDataBean.BannerDTO>) :
    BaseBannerAdapter<HomeDataBean.BannerDTO?>() {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_home_banner

    override fun bindData(holder: BaseViewHolder<HomeDataBean.BannerDTO?>, data: HomeDataBean.BannerDTO?, position: Int, pageSize: Int) {
        GlideUtil.loadImage(ctx, data?.vod_pic_thumb, holder.findViewById<ImageView>(R.id.iv_banner))
        val ad = data?.vod_name == "banner_ad"
        holder.findViewById<TextView>(R.id.tv_banner).apply {
            text = data?.vod_name
            visibility = if (ad) View.GONE else View.VISIBLE
        }
        val adGroup = holder.findViewById<ViewGroup>(R.id.fl_banner_ad)
        adGroup.removeAllViews()
        if (ad) homeListBanners(ctx, adGroup, "YOUR_BANNER_PLACEMENT_ID")
    }
}
