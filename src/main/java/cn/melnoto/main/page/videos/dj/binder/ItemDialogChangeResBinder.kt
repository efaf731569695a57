/*
 * Lists play sources in the change-source dialog, colours the row whose position equals
 * DJVideoConfig.indexResource, and records a tapped row there before calling onItemClick.
 */
package cn.melnoto.main.page.videos.dj.binder

import android.widget.TextView
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.dj.DJVideoConfig
import com.welvovel.base.bean.VodBean
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.ViewHolder

abstract class ItemDialogChangeResBinder :
    BaseLayoutBinder<VodBean.PlayFromBean>(R.layout.item_dialog_change_res) {

    override fun onViewHolderCreated(holder: ViewHolder<VodBean.PlayFromBean>) {
        super.onViewHolderCreated(holder)
        holder.itemView.setOnClickListener {
            holder.item?.run {
                // The choice is stored in the singleton, so it outlives the dialog; rebinding
                // every row then moves the highlight off the old row.
                DJVideoConfig.indexResource = holder.layoutPosition
                adapter.notifyDataSetChanged()
                onItemClick(this)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<VodBean.PlayFromBean>, item: VodBean.PlayFromBean) {
        val tvRes = holder.get<TextView>(R.id.tv_res)
        // This compares layout positions, so the stored index is only valid while the list order
        // stays the same.
        if (holder.layoutPosition == DJVideoConfig.indexResource) {
            tvRes.setTextColor(0xFF05A17E.toInt())
        } else {
            tvRes.setTextColor(0xFF333333.toInt())
        }
        tvRes.text = item.player_info.show
    }

    abstract fun onItemClick(item: VodBean.PlayFromBean)
}
