/*
 * Lists top-level classify items, each with a title, a two-column grid of its subclasses and a
 * "more" control. Each bind builds a fresh UpCateItemNewInnerAdapter2 filled from item.subclass.
 * The grid is hidden when that list is null or empty. Taps on the more control pass the whole item
 * to onMoreClickListener.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassify
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemUpCateNewBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class UpCateItemNewAdapter(activity: Activity) :
    BaseVBAdapter<BeanClassify.Item>(activity) {
    var onMoreClickListener: ((BeanClassify.Item) -> Unit)? =
        null

    override fun onCreate(
        parent: ViewGroup?,
        viewType: Int
    ): HMBaseViewHolder {
        return GameHolder(
            getBinding<ItemUpCateNewBinding>(
                parent,
                R.layout.item_up_cate_new
            ) as ItemUpCateNewBinding
        )
    }

    inner class GameHolder(val binding: ItemUpCateNewBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item =
                this@UpCateItemNewAdapter.getItem(position) as BeanClassify.Item
            if (item != null) {
                binding.tvTitle.text = item.name
                // This is true only when subclass is non-null and has entries; null and empty both
                // take the GONE branch.
                if (item.subclass?.isNotEmpty() == true) {
                    binding.recyclerInner.visibility = View.VISIBLE
                    binding.recyclerInner.layoutManager = GridLayoutManager(activity, 2)
                    // Disabling nested scrolling keeps the inner grid from scrolling on its own
                    // inside the outer list.
                    binding.recyclerInner.isNestedScrollingEnabled = false
                    // A new inner adapter per bind means a recycled row starts with only this
                    // item's subclasses.
                    val adapter = UpCateItemNewInnerAdapter2(activity)
                    // The inner grid shows only the subclass cells, with no footer row.
                    adapter.setEnableFooter(false)
                    binding.recyclerInner.adapter = adapter
                    adapter.addItems(item.subclass, true)

                } else {
                    binding.recyclerInner.visibility = View.GONE
                }

                // Taps within 400 ms of the first one are dropped before reaching the listener.
                RxView.clicks(binding.clMore).throttleFirst(400, TimeUnit.MILLISECONDS)
                    .subscribe {
                        onMoreClickListener?.invoke(item)
                    }
            }

        }

    }

}
