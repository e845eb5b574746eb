/*
 * Adapter for a list of home-page collections, where each row shows an optional banner, an
 * optional description and a four-column grid of the collection's games drawn by a nested
 * UpCollectionGameAdapter. Tapping a row goes through onTrackedClick with the item's click_id. It
 * sends logged-out users to the login screen and everyone else to the collection's detail screen.
 */
package com.a3733.cwbgamebox.adapter

import track.onTrackedClick
import image.ImageLoader
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.account.UserManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemUpCollectionBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.juliang.yzb.R

class UpCollectionIndexAdapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpCollectionBinding = getBinding(parent, R.layout.item_up_collection)
        return CollectionHolder(binding)
    }

    inner class CollectionHolder(val binding: ItemUpCollectionBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            // Each of the three parts is hidden when its data is null or empty, so a collection
            // with no games shows no blank grid.
            binding.ivThumb.visibility = if (item.listBanner.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvQuotations.visibility = if (item.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.rvGame.visibility = if (item.game_list.isNullOrEmpty()) View.GONE else View.VISIBLE

            binding.tvQuotations.text = item.desc
            ImageLoader.load(activity, item.listBanner, binding.ivThumb)

            // A fresh game adapter is built on every bind, so a recycled row does not keep the
            // previous collection's games.
            val gameAdapter = UpCollectionGameAdapter(activity)
            gameAdapter.setEnableFooter(false)
            binding.rvGame.layoutManager = GridLayoutManager(activity, 4)
            // Nested scrolling is turned off so the inner grid does not scroll on its own inside
            // the outer list.
            binding.rvGame.isNestedScrollingEnabled = false
            binding.rvGame.adapter = gameAdapter
            gameAdapter.addItems(item.game_list, true)

            itemView.onTrackedClick(item.click_id, true) {
                if (!UserManager.getInstance().isLoggedIn) {
                    LoginActivity.startForResult(activity)
                } else {
                    UpCollectionDetailsActivity.start(activity, item.id, item.title)
                }
            }
        }
    }
}
