/*
 * Binds one banner entry to a cover image and a name; tapping the entry opens DJVideoActivity with
 * its vod_id converted to a string.
 */
package cn.melnoto.main.page.videos.dj.binder

import android.widget.TextView
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.dj.DJVideoActivity
import com.bumptech.glide.request.RequestOptions
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.RoundImageView
import com.welvovel.base.view.ViewHolder

class ItemDJBannerItemBinder : BaseLayoutBinder<HomeDataBean.BannerDTO>(R.layout.item_dj_banner_item) {
    override fun onViewHolderCreated(holder: ViewHolder<HomeDataBean.BannerDTO>) {
        super.onViewHolderCreated(holder)
        holder.itemView.setOnClickListener {
            // A holder with no bound item ignores the click.
            holder.item?.run {
                DJVideoActivity.start(holder.context, vod_id.toString())
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<HomeDataBean.BannerDTO>, item: HomeDataBean.BannerDTO) {
        val img = holder.get<RoundImageView>(R.id.iv_cover)
        // The same cover drawable is shown while the image loads and is kept if the load fails.
        val options = RequestOptions().error(com.welvovel.base.R.mipmap.img_cover).placeholder(com.welvovel.base.R.mipmap.img_cover)
        GlideUtil.loadImage(holder.itemView, item.vod_pic_thumb, img, options)
        holder.get<TextView>(R.id.tv_name).text = item.vod_name
    }
}
