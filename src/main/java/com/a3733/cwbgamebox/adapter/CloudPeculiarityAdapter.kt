/*
 * Lists BeanCloudOnHook.Peculiarity entries and hands each one to the item layout's bean variable,
 * so data binding in the layout fills every field; there is no click handling.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanCloudOnHook
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemCloudOnHookPeculiarityBinding
import com.juliang.yzb.R

class CloudPeculiarityAdapter(activity: Activity) :
    BaseVBAdapter<BeanCloudOnHook.Peculiarity>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_cloud_on_hook_peculiarity))
    }

    inner class ItemHolder(val binding: ItemCloudOnHookPeculiarityBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            // Any change to what a row shows belongs in the layout's binding expressions, not
            // here.
            binding.bean = item
        }
    }
}
