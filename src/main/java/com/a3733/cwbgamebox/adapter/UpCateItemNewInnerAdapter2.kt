/*
 * Shows subclass items as an icon and title inside the grid built by UpCateItemNewAdapter. Each
 * tap is routed through ClickTracker under the item's click_id. A big_id of zero sends the item's
 * id to the collection detail page; any other value opens the second-level category list.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import track.ClickTracker
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassifyCate
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.databinding.ItemUpCateNewInner2Binding
import com.juliang.yzb.R

class UpCateItemNewInnerAdapter2(activity: Activity) :
    BaseVBAdapter<BeanClassifyCate.Item>(activity) {
    var onItemClickListener: ((String) -> Unit)? =
        null

    override fun onCreate(
        parent: ViewGroup?,
        viewType: Int
    ): HMBaseViewHolder {
        return GameHolder(
            getBinding<ItemUpCateNewInner2Binding>(
                parent,
                R.layout.item_up_cate_new_inner2
            ) as ItemUpCateNewInner2Binding
        )
    }

    inner class GameHolder(val binding: ItemUpCateNewInner2Binding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item =
                this@UpCateItemNewInnerAdapter2.getItem(position) as BeanClassifyCate.Item
            // When img is null the load is skipped and ivIcon is left untouched.
            item.img?.let {
                ImageLoader.load(
                    activity,
                    it,
                    binding.ivIcon
                )
            }
            // The title is set on every bind, whether or not an image was loaded.
            binding.tvTitle.text = item.title


            ClickTracker.bindClick(binding.root, item.click_id) {
                // A big_id of 0 opens the collection page instead of the category list
                if (item.big_id == 0) {
                    // The collection page receives the item id with a null third argument,
                    // matching the call made from the announcement list.
                    UpCollectionDetailsActivity.start(activity, item.id, null)
                } else {
                    // item.id is passed through as is, together with the title and a 0 argument,
                    // the same shape as the call in UpCateItemNewInnerAdapter.
                    SecondClassifyActivity.start(activity, "",item.id ,0,item.title )
                }
            }

        }

    }

}
