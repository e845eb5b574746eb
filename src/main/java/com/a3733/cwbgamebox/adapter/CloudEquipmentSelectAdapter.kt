/*
 * Lists cloud equipment entries as a single-choice list, where a tapped row is marked selected
 * through the inherited selectManager. onCreate inflates each row through data binding.
 * ItemHolder.onBind copies the title, expiry text, expiry state, selection flag and optional game
 * title into the views, then wires the click.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import selection.SelectManager
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemPlayCloudEquipmentSelectBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class CloudEquipmentSelectAdapter constructor(mActivity: Activity) : SelectAdapter<BeanCloudEquipment.EquipmentBean>(mActivity) {

    init {
        // The mode is set once at construction, before any row is bound. Clicks below only ever
        // pass true, so tapping a row never deselects it.
        selectManager.setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemPlayCloudEquipmentSelectBinding = DataBindingUtil.inflate(activity.layoutInflater,
                R.layout.item_play_cloud_equipment_select, parent, false)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemPlayCloudEquipmentSelectBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)

            binding.tvTitle.text = item.title

            binding.tvStatus.text = item.expire_desc
            // tvStatus is marked selected only when expire_code equals 1. Any other code, for
            // example 0, leaves it unselected.
            binding.tvStatus.isSelected = 1 == item.expire_code

            // The select icon mirrors the item's own isSelected flag as it stands when the row is
            // bound.
            binding.ivSelect.isSelected = item.isSelected

            // The game title view is hidden when the equipment has no game. Its text then becomes
            // null on a view that is already hidden.
            binding.tvCloudGameTitle.visibility = if (null == item.game) View.GONE else View.VISIBLE
            binding.tvCloudGameTitle.text = item.game?.title

            // Each tap asks the manager to select this item. Repeat taps within 500 ms of the
            // first are dropped.
            RxView.clicks(binding.root)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe({ selectManager.setSelected(item, true) })
        }
    }

}
