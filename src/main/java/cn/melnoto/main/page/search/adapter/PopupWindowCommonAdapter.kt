/*
 * Each row is a full-width TextView built in code, with 12dp padding on every side, bound to the
 * string at its position. The click listener is set once per holder and reads the holder's current
 * position, so a recycled row reports the item it shows now. Until a listener is set, taps do
 * nothing.
 */
package cn.melnoto.main.page.search.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvovel.base.util.dpToPx
import com.welvovel.base.view.ViewHolder

/**
 * A plain list of strings (suggestions); a tap reports the row's position and text. The list is
 * the caller's, which changes it and calls notifyDataSetChanged.
 */
class PopupWindowCommonAdapter(private val ctx: Context, private val items: ArrayList<String>) :
    RecyclerView.Adapter<ViewHolder<String>>() {

    private var onItemSelect: ((pos: Int, itemValue: String) -> Unit)? = null

    fun setOnItemSelectListener(listener: (pos: Int, itemValue: String) -> Unit) {
        onItemSelect = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<String> {
        val padding = dpToPx(ctx, 12f).toInt()
        val tv = TextView(ctx)
        tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.setPadding(padding, padding, padding, padding)
        tv.setTextColor(0xFF333333.toInt())
        val holder = ViewHolder<String>(tv)
        tv.setOnClickListener {
            // NO_POSITION means the row is being removed or not yet laid out; such taps are
            // dropped rather than indexing the list.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemSelect?.invoke(pos, items[pos])
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder<String>, position: Int) {
        (holder.itemView as TextView).text = items[position]
    }

    override fun getItemCount(): Int = items.size
}
