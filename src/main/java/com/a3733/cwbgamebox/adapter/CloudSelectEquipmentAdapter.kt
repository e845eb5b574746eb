/*
 * Shows a list of equipment options on top of SelectAdapter, with its selectManager set to a
 * single-selection mode before any row is bound. Each row's look comes from data binding plus the
 * root view's selected state. A tap records the bean as selected in selectManager and then calls
 * the optional onItemClick.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import selection.SelectManager
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemCloudSelectEquipmentBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class CloudSelectEquipmentAdapter(activity: Activity) :
    SelectAdapter<BeanCloudEquipment.EquipmentBean>(activity) {

    /**
     * When null, a tap only changes the selection.
     */
    var onItemClick: ((BeanCloudEquipment.EquipmentBean) -> Unit)? = null

    init {
        selectManager.setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // attachToRoot is false, so the RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<ItemCloudSelectEquipmentBinding>(
            activity.layoutInflater,
            R.layout.item_cloud_select_equipment,
            parent,
            false
        )
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemCloudSelectEquipmentBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)
            binding.pos = position
            binding.bean = bean
            // Lets drawables keyed to the selected state show whether this bean is chosen.
            binding.root.isSelected = bean.isSelected

            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The manager is updated before the callback, so onItemClick runs after the
                    // new selection is recorded.
                    selectManager.setSelected(bean, true)
                    onItemClick?.invoke(bean)
                }
        }

    }

}
