package com.a3733.cwbgamebox.adapter

import androidx.databinding.ViewDataBinding
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder

/**
 * Row of an HMBaseAdapter laid out by a data-binding layout; onBindNew gets the row's item.
 */
abstract class BaseViewHolder<B : ViewDataBinding, T>(@JvmField val binding: B) : HMBaseViewHolder(binding.root) {

    abstract fun onBindNew(position: Int, item: T)

    @Suppress("UNCHECKED_CAST")
    override fun onBind(position: Int) {
        val adapter = bindingAdapter as? HMBaseAdapter<T>
        onBindNew(position, adapter?.getItem(position) as T)
    }
}
