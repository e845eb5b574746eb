/*
 * Shows classify-category items as a rounded icon and title, and passes the tapped item's id to
 * whoever set onItemClickListener.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassifyCate
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemUpCateListBinding
import com.juliang.yzb.R

class UpCateItemAdapter(activity: Activity) : BaseVBAdapter<BeanClassifyCate.Item>(activity) {
    /**
     * Receives the item id as a String. Until the owner assigns it, taps do nothing.
     */
    var onItemClickListener: ((String) -> Unit)? = null
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return GameHolder(getBinding<ItemUpCateListBinding>(parent, R.layout.item_up_cate_list))
    }

    inner class GameHolder(val binding: ItemUpCateListBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = this@UpCateItemAdapter.getItem(position) as BeanClassifyCate.Item

            // Rounds the icon corners by 8f and shows shape_place_holder until the image arrives.
            ImageLoader.loadRounded(activity, item.img, binding.ivIcon, 8f, R.drawable.shape_place_holder)
            binding.tvTitle.text = item.title
            binding.root.setOnClickListener {
                val id = item.id
                // Items with a null id ignore taps, so the listener never receives null.
                if (id != null){
                    onItemClickListener?.invoke(id)
                }
            }
        }

    }

}
