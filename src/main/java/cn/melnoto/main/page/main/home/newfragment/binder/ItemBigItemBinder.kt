/*
 * Binds one video entry into a cover, title and summary, and opens it when tapped. The click
 * listener is set once when the holder is created and reads holder.item at tap time. When type_id
 * is "20" the tap opens DJVideoActivity; any other type uses PlayerActivityConfig's search-result
 * playback. Both routes are keyed by vod_id.
 */
package cn.melnoto.main.page.main.home.newfragment.binder

import android.widget.TextView
import cn.talroro.PlayerActivityConfig
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.dj.DJVideoActivity
import com.bumptech.glide.request.RequestOptions
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.RoundImageView
import com.welvovel.base.view.ViewHolder

class ItemBigItemBinder(
    val type_id:String
) : BaseLayoutBinder<HomeDataBean.ListSection>(
    R.layout.item_big_item_layout
) {
    override fun onViewHolderCreated(holder: ViewHolder<HomeDataBean.ListSection>) {
        super.onViewHolderCreated(holder)
        holder.itemView.setOnClickListener {
            // A holder with no bound item ignores the tap.
            holder.item?.let { data ->
                if (type_id.equals("20")) {
                    DJVideoActivity.start(holder.context,data.vod_id.toString())
                }
                else{
                    PlayerActivityConfig.startBySearchResult(data.vod_id.toString(),)
                }
            }
        }
    }
    override fun onBindViewHolder(holder: ViewHolder<HomeDataBean.ListSection>, item: HomeDataBean.ListSection) {
        val tv_title = holder.findViewById<TextView>(R.id.tv_title)
        val iv_cover = holder.findViewById<RoundImageView>(R.id.iv_cover)
        val tv_summary = holder.findViewById<TextView>(R.id.tv_summary)

        // 设置加载失败时显示的图片
        val options = RequestOptions()
            .error(com.welvovel.base.R.mipmap.img_cover2)           // 加载失败时
            .placeholder( com.welvovel.base.R.mipmap.img_cover2 )  // 加载时显示
        // The same mipmap is used as both placeholder and error image, so a cover always shows
        // while vod_pic loads or if it fails.
        GlideUtil.loadImage(holder.itemView,item.vod_pic,iv_cover,options )
        tv_title.text=item.vod_name
        tv_summary.text=item.vod_blurb
    }
}
