/*
 * Renders a titled home section and feeds its videos to a nested RecyclerView through a
 * MultiTypeAdapter that uses ItemBigItemBinder. The "more" area opens VideoAllActivity with the
 * bound section's classes, area and year plus type_name. When type_id is "19", a change button
 * appears and at most six videos show. Tapping that button reshuffles the full list and shows a
 * fresh six.
 */
package cn.melnoto.main.page.main.home.newfragment.binder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.VideoAllActivity
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomeDataNewSection
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.ViewHolder
import me.drakeet.multitype.MultiTypeAdapter

class ItemBigBinder(
    val type_id:String,
    val type_name:String

) : BaseLayoutBinder<HomeDataNewSection>(
    R.layout.item_big_binder
) {

    override fun onViewHolderCreated(holder: ViewHolder<HomeDataNewSection>) {
        super.onViewHolderCreated(holder)
        // The listener is set once per holder and reads holder.item when tapped, so it uses
        // whichever section is bound then; a null item does nothing.
        holder.get<ConstraintLayout>(R.id.cl_more).setOnClickListener {
            holder.item?.let {
                VideoAllActivity.start(holder.context,it.classes,it.area,it.year,type_name)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<HomeDataNewSection>, item: HomeDataNewSection) {
        val cl_change = holder.get<ConstraintLayout>(R.id.cl_change)
        // 仅在type_id为19时显示刷新按钮
        cl_change.visibility = if (type_id == "19") View.VISIBLE else View.GONE
        holder.get<TextView>(R.id.tv_title).text=item.title
        holder.get<RecyclerView>(R.id.rv_content).apply {
            item.list?.let { list ->
                // Each bound section has its own lists, which its adapter and refresh button use.
                val displayData = mutableListOf<HomeDataBean.ListSection>()
                // 仅在type_id为19且数据足够时只显示6条，否则显示全部
                if (type_id == "19" && list.size > 6) {
                    // For example, a 10-item list under type "19" shows its first 6, while any
                    // other type shows all 10.
                    displayData.addAll(list.take(6))
                } else {
                    displayData.addAll(list)
                }
                
                // The adapter wraps displayData itself, so the clear and addAll in the refresh
                // listener change what it displays.
                val adapter = MultiTypeAdapter(displayData).apply {
                    register(HomeDataBean.ListSection::class.java, ItemBigItemBinder(type_id))
                }
                
                this.adapter = adapter
                
                // 刷新按钮点击事件
                cl_change.setOnClickListener {
                    // A list of six or fewer already shows in full, so the tap is ignored.
                    if (list.size <= 6) return@setOnClickListener

                    // 随机打乱数据并取6条
                    val newData = list.shuffled().take(6)
                    displayData.clear()
                    displayData.addAll(newData)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
