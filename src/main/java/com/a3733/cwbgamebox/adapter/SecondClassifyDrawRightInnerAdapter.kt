package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import app.promo.DrawableUtils
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.gamebox.databinding.ItemUpCateNewInnerBinding
import com.juliang.yzb.R
import util.DensityUtil

/** The sub-categories of one category in the category drawer; ticked ones are drawn in green. */
class SecondClassifyDrawRightInnerAdapter(activity: Activity) :
    HMBaseAdapter<BeanClassifyCateAll.CategoryItem>(activity) {

    /**
     * Null until set, so taps before that do nothing.
     */
    private var onItemClickListener: ((BeanClassifyCateAll.CategoryItem) -> Unit)? = null

    fun setOnItemClickListener(listener: (BeanClassifyCateAll.CategoryItem) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        ItemHolder(getBinding<ItemUpCateNewInnerBinding>(parent, R.layout.item_up_cate_new_inner))

    inner class ItemHolder(val binding: ItemUpCateNewInnerBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.title
            // A null flag counts as not ticked.
            val checked = item.isChecked == true
            val colorRes = if (checked) R.color.color_21b98a else R.color.color_5a
            binding.tvTitle.setTextColor(activity.resources.getColor(colorRes))
            // The background is rebuilt on every bind because holders are reused for ticked and
            // unticked items. A ticked item gets the title's green at alpha 0x1A, about 10% (26 of
            // 255).
            binding.root.background = DrawableUtils.createRoundRect(
                if (checked) Color.parseColor("#1A21B98A") else Color.parseColor("#F9F9F9"),
                DensityUtil.dp2px(4f).toFloat()
            )
            // The listener is read at tap time, so one set after binding still applies.
            binding.root.setOnClickListener { onItemClickListener?.invoke(item) }
        }
    }
}
