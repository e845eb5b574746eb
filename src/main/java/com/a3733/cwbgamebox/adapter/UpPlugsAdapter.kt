/*
 * Shows a game detail page's built-in plugins as icon, title and description rows, with no click
 * handling; onCreate inflates the item layout and onBind copies the three fields from the plugin
 * at that position.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemGameDetailsPlugsBinding
import com.juliang.yzb.R

class UpPlugsAdapter(activity: Activity) : BaseVBAdapter<JBeanGameDetail.BuiltInPlugins>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return PlugHolder(getBinding<ItemGameDetailsPlugsBinding>(parent, R.layout.item_game_details_plugs))
    }

    inner class PlugHolder(val binding: ItemGameDetailsPlugsBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            var item: JBeanGameDetail.BuiltInPlugins = getItem(position)
            ImageLoader.load(activity, item.icon, binding.ivIcon)
            // Title and description are shown as given, with no fallback text when either is
            // empty.
            binding.tvTitle.setText(item.title)
            binding.tvDesc.setText(item.desc)
        }
    }
}
