/*
 * Binds search results to rows showing a cover, a highlighted title, the cast and a year · type ·
 * area line, and hands each tapped row to a subclass through onItemClick.
 */
package cn.melnoto.main.page.search.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import cn.melnoto.main.R
import com.welvovel.base.bean.SearchResultBean
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.ViewHolder

abstract class SearchResultAdapter :
    BaseLayoutBinder<SearchResultBean>(R.layout.item_search_result) {

    override fun onViewHolderCreated(holder: ViewHolder<SearchResultBean>) {
        super.onViewHolderCreated(holder)
        holder.itemView.setOnClickListener {
            // A holder with no bound item ignores the click.
            holder.item?.run {
                onItemClick(this)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<SearchResultBean>, item: SearchResultBean) {
        GlideUtil.loadImage(holder.context, item.vod_pic, holder.get<ImageView>(R.id.iv_cover), GlideUtil.getVideoCoverCornerOption())
        // Only the first <em>…</em> pair becomes a coloured span; for "<em>A</em>b<em>A</em>" the
        // second pair stays <em>, which Html renders in italics.
        val htmlName = item.vod_name.replaceFirst("</em>", "</span>").replaceFirst("<em>", "<span style=\"color:#FF7833;\">")
        holder.get<TextView>(R.id.tv_title).text = Html.fromHtml(htmlName)
        holder.get<TextView>(R.id.tv_athor).text = "主演：${item.vod_actor}"
        holder.get<TextView>(R.id.tv_address).text = "${item.vod_year} · ${item.type_name} · ${item.vod_area}"
    }

    abstract fun onItemClick(item: SearchResultBean)

}
