/*
 * Inflates one fixed layout into a plain ViewHolder, so subclasses supply only the layout id.
 */
package com.welvovel.base.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 通过xml布局进行item布局管理的类型转换器来进行重写
 */
abstract class BaseLayoutBinder<T>(private val layout:Int): BaseViewHolderLayoutBinder<T,ViewHolder<T>>() {

    override fun onCreateViewHolderImpl(inflater: LayoutInflater, parent: ViewGroup): ViewHolder<T> {
        // Passing false means parent only supplies layout params; the list attaches the view.
        val view=inflater.inflate(layout,parent,false)
        return ViewHolder(view)
    }
}
