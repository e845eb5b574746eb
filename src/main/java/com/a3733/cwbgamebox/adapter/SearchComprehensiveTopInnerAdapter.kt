/*
 * Shows a list of BeanGame entries, each with its title and a rounded icon. Tapping a row opens
 * GameDetailActivity for that game, with rapid repeat taps filtered out.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSearchComprehensiveTopInnerBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class SearchComprehensiveTopInnerAdapter(val activity: Activity) :
    BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_search_comprehensive_top_inner))
    }

    inner class ItemHolder(val binding: ItemSearchComprehensiveTopInnerBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // Positions with no item are skipped, so the views keep whatever they showed before.
            val item = getItem(position) ?: return

            binding.run {
                tvName.text = item.title
                // The icon is drawn with a 10f corner radius, and the rounded placeholder drawable
                // shows until the image loads or if it fails.
                ImageLoader.loadRounded(
                    activity,
                    item.titlepic,
                    ivIcon,
                    10f,
                    R.drawable.shape_place_holder10
                )

                // The 500 ms throttle means two taps 300 ms apart open the detail screen only
                // once. The item captured here is the one bound at this position.
                RxView.clicks(root)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe {
                        GameDetailActivity.start(activity, item)
                    }
            }
        }
    }
}
