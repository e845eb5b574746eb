/*
 * Renders category entries as tappable labels. Their text color and background depend on
 * isSpecial, which is fixed when the adapter is constructed. A tap is recorded through
 * ClickTracker under the item's click_id, then opens SecondClassifyActivity with the item's id and
 * title.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import track.ClickTracker
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.gamebox.databinding.ItemUpCateNewInnerBinding
import com.juliang.yzb.R

class UpCateItemNewInnerAdapter(activity: Activity,val isSpecial:Boolean) :
    BaseVBAdapter<BeanClassifyCateAll.CategoryItem>(activity) {
    var onItemClickListener: ((String) -> Unit)? =
        null
    var bigId: Int = 0
    override fun onCreate(
        parent: ViewGroup?,
        viewType: Int
    ): HMBaseViewHolder {
        return GameHolder(
            getBinding<ItemUpCateNewInnerBinding>(
                parent,
                R.layout.item_up_cate_new_inner
            ) as ItemUpCateNewInnerBinding
        )
    }

    inner class GameHolder(val binding: ItemUpCateNewInnerBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item =
                this@UpCateItemNewInnerAdapter.getItem(position) as BeanClassifyCateAll.CategoryItem
            binding.tvTitle.text = item.title

            // Both branches set the text color and the background, so a recycled view never keeps
            // the other style.
            if (isSpecial){
                binding.tvTitle.setTextColor(activity.resources.getColor(R.color.color_21b98a))
                binding.root.setBackgroundResource(R.drawable.shape_8021b98a_frame_co4)

            }else{
                binding.tvTitle.setTextColor(activity.resources.getColor(R.color.color_5a))
                binding.root.setBackgroundResource(R.drawable.shape_f9f9f9_co4)
            }
            // bindClick attaches the handler under item.click_id. The numeric-looking id is turned
            // into its string form before being passed to start, alongside the title and a 0
            // argument.
            ClickTracker.bindClick(binding.root, item.click_id) {
                SecondClassifyActivity.start(activity, "",item.id.toString() ,0,item.title )
            }

        }

    }

}
