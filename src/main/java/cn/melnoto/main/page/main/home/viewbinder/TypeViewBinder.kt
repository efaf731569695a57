/*
 * Binds one HomeDataBean.ListDTO section into a row. The three-column grid is set once per view
 * holder. Each bind then replaces the title, the "more" handler and the grid's adapter. Tapping a
 * video opens the player by its vod_id. "More" passes the section's classes, area and year, with
 * the binder's typeName, to VideoAllActivity.
 */
package cn.melnoto.main.page.main.home.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.VideoAllActivity
import cn.talroro.PlayerActivityConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.util.GlideUtil

/**
 * A section of the type-20 page: its title, "more", and its videos three to a row. "More" opens the
 * section's full list, as the category pages do for their own sections.
 */
class TypeViewBinder(private val ctx: Context, private val typeName: String) :
    ItemViewBinder<HomeDataBean.ListDTO, TypeViewBinder.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.type_title)
        val more: View = itemView.findViewById(R.id.ll_more)
        val recycler: RecyclerView = itemView.findViewById(R.id.recycler)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.binder_home_type, parent, false)).apply {
            // The layout manager is set when the holder is made, so a rebind only needs to swap
            // the adapter.
            recycler.layoutManager = GridLayoutManager(ctx, 3)
        }

    override fun onBindViewHolder(holder: Holder, item: HomeDataBean.ListDTO) {
        holder.title.text = item.title
        holder.more.setOnClickListener { VideoAllActivity.start(ctx, item.classes, item.area, item.year, typeName) }
        // A new adapter on every bind, so a recycled row never shows the videos of the section it
        // held before.
        holder.recycler.adapter = VideoAdapter(item.list)
    }

    class VideoAdapter(list: List<HomeDataBean.ListSection>) :
        BaseQuickAdapter<HomeDataBean.ListSection, BaseViewHolder>(R.layout.item_vod_v, list) {
        init {
            // The click reads vod_id from the list given to the constructor, by the tapped
            // position.
            setOnItemClickListener { _, _, position -> PlayerActivityConfig.startBySearchResult(list[position].vod_id) }
        }

        override fun convert(helper: BaseViewHolder, item: HomeDataBean.ListSection) {
            // Loads the poster with the item view as Glide's context.
            GlideUtil.loadImage(helper.itemView, item.vod_pic, helper.getView<ImageView>(R.id.image))
            helper.setText(R.id.tv_vod_name, item.vod_name)
            helper.setText(R.id.tv_vod_remarks, item.vod_remarks)
            helper.setText(R.id.tv_vod_msg, item.vod_content)
            helper.setText(R.id.tv_vod_score, item.vod_score)
        }
    }
}
