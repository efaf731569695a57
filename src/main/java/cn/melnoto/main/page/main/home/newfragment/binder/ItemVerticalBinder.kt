/*
 * Shows one home-page section as a titled card with a nested RecyclerView of videos, each row
 * drawn by ItemVerticalItemBinder, which gets the same type_id. Tapping the "more" area opens
 * VideoAllActivity with the section's classes, area and year and this binder's type_name. The
 * "change" area appears only for type_id "19". Tapping it replaces the visible entries with a
 * random six taken from the section's whole list.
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

class ItemVerticalBinder(val type_id: String,val type_name: String) : BaseLayoutBinder<HomeDataNewSection>(R.layout.item_vertical_binder) {
    override fun onViewHolderCreated(holder: ViewHolder<HomeDataNewSection>) {
        super.onViewHolderCreated(holder)
        // Set once per holder, this reads holder.item when tapped, so it follows whichever section
        // is bound at that time.
        holder.get<ConstraintLayout>(R.id.cl_more).setOnClickListener {
            holder.item?.let {
                VideoAllActivity.start(holder.context,it.classes,it.area,it.year,type_name)
            }

        }
    }
    override fun onBindViewHolder(holder: ViewHolder<HomeDataNewSection>, item: HomeDataNewSection) {
        val clChange = holder.get<ConstraintLayout>(R.id.cl_change)
        clChange.visibility = if(type_id == "19") View.VISIBLE else View.GONE
        holder.get<TextView>(R.id.tv_title).text = item.title
        item.list?.let { list ->
            // Each bound section has its own lists, which its adapter and change button use.
            val displayData = mutableListOf<HomeDataBean.ListSection>()
            // Worked example: a list of 8 under type "19" shows entries 0 to 5, and under other
            // types all 8 appear.
            if (type_id == "19" && list.size > 6) {
                displayData.addAll(list.subList(0, 6)) // 只显示前6条数据
            } else {
                displayData.addAll(list)
            }
            // A fresh adapter is created on each bind with a non-null list, wrapping displayData
            // so later in-place edits reach the screen.
            val itemAdapter = MultiTypeAdapter(displayData)
            itemAdapter.register(HomeDataBean.ListSection::class.java,ItemVerticalItemBinder(type_id))
            holder.get<RecyclerView>(R.id.rv_content).adapter = itemAdapter
            clChange.setOnClickListener {
                // At six entries or fewer nothing changes. Above six, the whole list is shuffled
                // and its first six entries overwrite displayData before the adapter is told to
                // redraw.
                if (list.size > 6) {
                    val shuffledList = list.shuffled().subList(0,6)
                    displayData.clear()
                    displayData.addAll(shuffledList)
                    itemAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
