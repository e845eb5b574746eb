/*
 * Lists cloud feedback entries as rows that open and close independently, using the inherited
 * selectManager in multi-select mode to hold that state. Each row hands its DataBean to the layout
 * binding and turns the unfold arrow according to the item's isSelected flag.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import selection.SelectManager
import com.a3733.cwbgamebox.bean.BeanCloudFeedback
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemCloudFeedbackBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class CloudFeedbackAdapter constructor(mActivity: Activity) : SelectAdapter<BeanCloudFeedback.DataBean>(mActivity) {
    init {
        // MULTI lets several items carry isSelected at once, so more than one row can be open.
        selectManager.setSelectMode(SelectManager.SelectMode.MULTI)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemCloudFeedbackBinding = DataBindingUtil.inflate(activity.layoutInflater,
                R.layout.item_cloud_feedback, parent, false)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemCloudFeedbackBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            // The layout reads the row's fields from bean through data binding.
            binding.bean = item

            // A selected item turns the arrow to 180 degrees and an unselected one to 0, so a
            // reused row always shows this item's current state.
            binding.ivUnfold.rotation = if (item.isSelected) 180f else 0f

            // A tap flips the flag: an item with isSelected true is set false, and one with false
            // is set true. Taps within 500 ms of the first are dropped.
            RxView.clicks(binding.root)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe({ selectManager.setSelected(item, !item.isSelected) })
        }
    }

}
