/*
 * Shows up-resource category entries as rounded icons with titles and reports the tapped entry's
 * id to whoever sets onItemClickListener, leaving navigation to the owner.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.JBeanUpCate
import com.a3733.gamebox.databinding.ItemUpCateListBinding
import com.juliang.yzb.R

class UpResCateItemAdapter(activity: Activity) : BaseVBAdapter<JBeanUpCate.BeanUpCateItem>(activity) {

    /**
     * Receives the id of the tapped category; when unset, or when the item's id is null, a tap
     * does nothing.
     */
    var onItemClickListener: ((String) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return GameHolder(getBinding<ItemUpCateListBinding>(parent, R.layout.item_up_cate_list))
    }

    inner class GameHolder(val binding: ItemUpCateListBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            // Rounded with radius 8f, showing the placeholder shape until the image loads.
            ImageLoader.loadRounded(activity, item.img, binding.ivIcon, 8f, R.drawable.shape_place_holder)
            binding.tvTitle.text = item.title

            binding.root.setOnClickListener {
                item.id?.let { onItemClickListener?.invoke(it) }
            }
        }
    }
}
