/*
 * Binds each category to a card that holds a 4-column grid of its entries, filled through
 * UpCateItemNewInnerAdapter. The first position gets a featured layout: a background image and a
 * title icon replace the count, and the subtitle is preferred over the name. Each other position
 * shows its entry count and has its title icon cleared. Recycled holders are reset on each bind.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemUpCateNewBinding
import com.juliang.yzb.R

class MainUpHomeTabClassifyAdapter(activity: Activity) : BaseVBAdapter<BeanClassifyCateAll.Category>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemUpCateNewBinding>(parent, R.layout.item_up_cate_new)
        return MyHolder(binding)
    }

    @SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
    inner class MyHolder(val binding: ItemUpCateNewBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // A null item skips binding, so the views keep whatever they showed before.
            val category = getItem(position)
            if (category != null) {
                binding.tvTitle.text = category.name
                // The if-expression sets up the grid and also returns the count text: 3 entries
                // yield "3", while an empty list hides the grid and yields "0".
                binding.tvCount.text = if(category.list.isNotEmpty()) {
                    binding.recyclerInner.visibility = View.VISIBLE
                    binding.recyclerInner.layoutManager = GridLayoutManager(activity, 4)
                    binding.recyclerInner.isNestedScrollingEnabled = false
                    // The flag is true only for the featured first category, and bigId hands the
                    // parent category id to the inner adapter.
                    val adapter = UpCateItemNewInnerAdapter(activity, position == 0)
                    adapter.bigId = category.id
                    adapter.setEnableFooter(false)
                    binding.recyclerInner.adapter = adapter
                    adapter.addItems(category.list, true)
                    category.list.size.toString()
                } else {
                    binding.recyclerInner.visibility = View.GONE
                    "0"
                }
                if (position == 0) {
                    binding.ivSpecial.visibility = View.VISIBLE
                    binding.tvCount.visibility = View.GONE
                    binding.tvTitle.text = if(!TextUtils.isEmpty(category.subtitle)) category.subtitle else category.name
                    // Without a bg_img URL, the bundled special background is used instead.
                    if(!TextUtils.isEmpty(category.bg_img)) {
                        category.bg_img?.let { ImageLoader.load(activity, it, binding.ivSpecial) }
                    } else {
                        binding.ivSpecial.setImageResource(R.mipmap.ic_bg_classify_special)
                    }
                    if(!TextUtils.isEmpty(category.icon)) {
                        category.icon?.let { ImageLoader.loadLeftDrawable(activity, it, binding.tvTitle) }
                    } else {
                        // setCompoundDrawables draws nothing without bounds, so the fallback heart
                        // is sized to 18dp square first.
                        val drawable = activity.getResources().getDrawable(R.mipmap.ic_classify_special_heart)
                        drawable.setBounds(0, 0, DensityUtil.dp2px(18f), DensityUtil.dp2px(18f))
                        binding.tvTitle.setCompoundDrawables(drawable, null, null, null)
                    }
                } else {
                    binding.ivSpecial.visibility = View.GONE
                    binding.tvCount.visibility = View.VISIBLE
                    // Because holders are reused, the icon from a former first row must be cleared
                    // so it does not show on ordinary rows.
                    binding.tvTitle.setCompoundDrawables(null, null, null, null)
                }
            }
        }
    }
}
