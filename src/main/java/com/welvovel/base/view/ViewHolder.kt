/*
 * A RecyclerView holder that keeps the item it was last bound to and offers typed view lookups on
 * itemView.
 */
package com.welvovel.base.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * item is the data last bound (BaseViewHolderLayoutBinder sets it before binding).
 */
open class ViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null until setItem is first called.
     */
    private var mItem: T? = null

    val item: T?
        get() = mItem

    val context: Context
        get() = itemView.context

    fun setItem(item: T) {
        mItem = item
    }

    /**
     * Same lookup as findViewById below. The caller's expected type picks V, and a wrong type
     * fails at the cast.
     */
    fun <V : View> get(id: Int): V = itemView.findViewById(id)

    fun <V : View> findViewById(id: Int): V = itemView.findViewById(id)
}
