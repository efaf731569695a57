/*
 * Builds every item holder through a subclass hook, then runs an optional setup callback on the
 * main thread. On each bind, it gives the holder its item before the default binding runs.
 */
package com.welvovel.base.view

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import me.drakeet.multitype.ItemViewBinder

/**
 * 使用这个类的所有的ItemBinder请使用这个ViewHolder进行对item的view进行管理
 */
abstract class BaseViewHolderLayoutBinder<T,VH:ViewHolder<T>>:ItemViewBinder<T,VH>(){

    /**
     * 重写创建ViewHolder的代码，方便后续操作
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val holder=onCreateViewHolderImpl(inflater,parent)
        // On the main thread the callback finishes before the holder returns; otherwise it is
        // posted and may run after the holder is already in use.
        if(Looper.myLooper()==Looper.getMainLooper()){
            onViewHolderCreated(holder)
        }else{
            Handler(Looper.getMainLooper()).post {
                onViewHolderCreated(holder)
            }
        }
        return holder
    }

    protected open fun onViewHolderCreated(holder:VH){

    }
    /**
     * 需要在这个方法里面创建具体的holder，重写onCreateViewHolder是为了在创建holder之后可以添加一些事件监听，方便统一布局处理
     */
    abstract fun onCreateViewHolderImpl(inflater: LayoutInflater, parent: ViewGroup):VH


   protected override fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) {
        // The holder receives the item first, so anything super triggers can read it from the
        // holder.
        holder.setItem(item)
       super.onBindViewHolder(holder, item,payloads,)
    }
}
