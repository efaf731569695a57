/*
 * Binds a single video row in a section's nested list, showing its cover, name and blurb. The
 * cover is loaded from vod_pic through GlideUtil. Tapping the row opens DJVideoActivity when
 * type_id is "20", and otherwise passes vod_id to PlayerActivityConfig.startBySearchResult. Either
 * way vod_id is converted to a string.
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

class ItemVerticalItemBinder(val type_id:String) : BaseLayoutBinder<HomeDataBean.ListSection>(R.layout.item_vertical_item_layout) {
    override fun onViewHolderCreated(holder: ViewHolder<HomeDataBean.ListSection>) {
        super.onViewHolderCreated(holder)
        // The listener is attached once at holder creation and reads holder.item on each tap, so
        // recycled rows launch their current entry.
        holder.itemView.setOnClickListener{
            holder.item?.let {
                when (type_id) {
                    "20" -> DJVideoActivity.start(holder.context,it.vod_id.toString())
                    else -> PlayerActivityConfig.startBySearchResult(it.vod_id.toString())
                }
            }

        }
    }
    override fun onBindViewHolder(holder: ViewHolder<HomeDataBean.ListSection>, item: HomeDataBean.ListSection) {
        val tvTitle = holder.findViewById<TextView>(R.id.tv_title)
        val ivCover = holder.findViewById<RoundImageView>(R.id.iv_cover)
        val tvSummary = holder.findViewById<TextView>(R.id.tv_summary)
        // One image covers both cases, shown while the cover loads and kept if loading fails.
        val options = RequestOptions().error(com.welvovel.base.R.mipmap.img_cover2).placeholder(
            com.welvovel.base.R.mipmap.img_cover2)
        GlideUtil.loadImage(holder.itemView,item.vod_pic,ivCover,options)
        tvTitle.text = item.vod_name
        tvSummary.text = item.vod_blurb
    }
}
