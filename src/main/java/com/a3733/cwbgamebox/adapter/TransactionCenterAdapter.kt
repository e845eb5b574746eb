/*
 * Binds action entries into rows with a title, an optional subtitle and an optional icon. Tapping
 * a row hands its entry to JumpHelper.handleAction. onCreate inflates the row layout, and onBind
 * fills it by position.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemTransactionCenterBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.JumpHelper
import image.ImageLoader
import java.util.concurrent.TimeUnit

class TransactionCenterAdapter(activity: Activity) : BaseVBAdapter<BeanAction>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemTransactionCenterBinding>(parent, R.layout.item_transaction_center)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemTransactionCenterBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvTitle.text = item.text1
            binding.tvSubTitle.text = item.text2
            binding.tvSubTitle.visibility =
                if (item.text2.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The icon is hidden when its URL is null or empty, but ImageLoader.load is still
            // called with that URL.
            binding.ivIcon.visibility = if (item.getIconUrl().isNullOrEmpty()) View.GONE else View.VISIBLE
            ImageLoader.load(activity, item.getIconUrl(), binding.ivIcon, 0)
            // throttleFirst passes the first tap and drops further taps within 500 ms. For
            // example, taps at 0 ms and 300 ms open the action once, and a tap at 600 ms opens it
            // again.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    run {
                        JumpHelper.handleAction(activity, item)
                    }
                }
        }
    }
}
