/*
 * Shows home-page collections as rows with a rounded banner image and a title, and opens the
 * collection's detail screen when a row is tapped. onCreate inflates the item layout through
 * BaseVBAdapter's getBinding and wraps it in a CollectHolder. onBind then reads the item at that
 * position and fills the holder's binding.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemMoreCollectBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class MoreCollectAdapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CollectHolder(
            getBinding<ItemMoreCollectBinding>(parent, R.layout.item_more_collect)
        )
    }

    inner class CollectHolder constructor(val binding: ItemMoreCollectBinding):
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            var item = getItem(position) as BeanHomeCollect
            ImageLoader.loadRounded(activity, item.listBanner, binding.ivIcon, 8f, R.drawable.shape_place_holder10)
            binding.tvTitle.text = item.title
            // Clicks on the whole row are throttled, so only the first click in each one-second
            // window opens the detail screen. For example, a double tap 300 ms apart starts one
            // activity.
            RxView.clicks(itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe{
                    UpCollectionDetailsActivity.start(activity, item.id, item.title)
                }
        }
    }
}
