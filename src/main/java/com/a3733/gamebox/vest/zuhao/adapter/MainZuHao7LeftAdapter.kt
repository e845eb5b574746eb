/*
 * Binds a vertical category list in which exactly one row is highlighted. The row whose position
 * equals selectPos gets a white background and bold dark text, and every other row is transparent
 * with normal grey text. A tap moves the highlight, redraws the whole list and then reports the
 * position and category to onSelectListener.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZuhao7LeftBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData

class MainZuHao7LeftAdapter(activity: Activity) :
    BaseVBAdapter<ZhHomeData.CategoryItem>(activity) {

    /**
     * Starts at 0, so the first category is highlighted before any tap or call to
     * setSelectedPosition.
     */
    var selectPos = 0
    /**
     * Called only from row taps. A programmatic setSelectedPosition does not invoke it.
     */
    var onSelectListener: ((pos: Int, item: ZhHomeData.CategoryItem) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_main_zuhao7_left))
    }

    /**
     * Redraws every row so that the old highlight is cleared and the new one is drawn.
     */
    fun setSelectedPosition(i: Int) {
        selectPos = i
        notifyDataSetChanged()
    }

    inner class ItemHolder(val binding: ItemMainZuhao7LeftBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // The non-null cast throws if getItem returns null here, unlike the null-skipping
            // sibling adapters.
            val item = this@MainZuHao7LeftAdapter.getItem(position) as ZhHomeData.CategoryItem
            // Both branches set background, typeface and colour, so a recycled view never keeps a
            // previous row's styling.
            if (position == selectPos) {
                binding.root.setBackgroundResource(R.color.white)
                binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                binding.tvTitle.setTextColor(activity.resources.getColor(R.color.color_171713))
            } else {
                binding.root.setBackgroundResource(R.color.transparent)
                binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.tvTitle.setTextColor(activity.resources.getColor(R.color.text_666))
            }

            binding.tvTitle.setText(item.typeName)
            binding.root.setOnClickListener {
                // selectPos is updated before notifyDataSetChanged so the rebind sees the new
                // selection. The position is the one captured when this row was last bound.
                selectPos = position
                notifyDataSetChanged()
                onSelectListener?.invoke(position, item)
            }
        }
    }
}
