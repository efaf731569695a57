/*
 * Binds search result items into item_blurry_search rows, showing each item's vod_name as the
 * title. Subclasses supply onItemClick, which receives the item bound to the tapped row.
 */
package cn.melnoto.main.page.binder

import android.widget.TextView
import cn.melnoto.main.R
import com.welvovel.base.bean.BlurrySearchBean
import com.welvovel.base.view.BaseLayoutBinder
import com.welvovel.base.view.ViewHolder

abstract class ItemBlurrySearchBinder : BaseLayoutBinder<BlurrySearchBean>(R.layout.item_blurry_search) {

    override fun onViewHolderCreated(holder: ViewHolder<BlurrySearchBean>) {
        super.onViewHolderCreated(holder)
        holder.itemView.setOnClickListener {
            // holder.item is read at tap time, so the click goes to the row's current item, and a
            // row with no item ignores the tap.
            holder.item?.let {
                onItemClick(it)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<BlurrySearchBean>, item: BlurrySearchBean) {
        holder.get<TextView>(R.id.tv_title).text = item.vod_name
    }

    abstract fun onItemClick(item: BlurrySearchBean)
}
