/*
 * Specialises the image-text tab holder for the transverse list row, styled by SmallBlackTabStyle.
 */
package com.a3733.cwbgamebox.adapter

import androidx.databinding.ViewDataBinding
import com.a3733.cwbgamebox.holder.SpImageTextTabViewHolder
import com.a3733.gamebox.databinding.ItemUpTransverseListBinding
import com.juliang.yzb.R

class TransverseListHolder(
    adapter: UpIndexItemAdapter,
    binding: ItemUpTransverseListBinding,
    style: SmallBlackTabStyle,
) : SpImageTextTabViewHolder(binding, style, adapter) {

    override val itemBinding: ViewDataBinding
        get() = adapter.getBinding<ViewDataBinding>(binding.ll, R.layout.item_image_text_tab_action2)
}
