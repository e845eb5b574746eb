/*
 * Shows home-page collections as a banner with a description. Taps go through ClickTracker with
 * the item's click id, and the details screen opens only for a logged-in user. Otherwise the login
 * screen starts for a result.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import track.ClickTracker
import image.ImageLoader
import app.account.UserManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemNetGameCollectionBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.juliang.yzb.R

class UpNetGameCollectionAdapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {
    
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemNetGameCollectionBinding>(parent, R.layout.item_net_game_collection)
        return ItemHolder(binding)
    }
    
    inner class ItemHolder(private val binding: ItemNetGameCollectionBinding) : HMBaseViewHolder(binding.root) {
        
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A missing item leaves the row unbound instead of showing empty data.
            val item = getItem(position) ?: return
            
            // The placeholder shape is used only when a banner exists; without one, ivIcon keeps
            // what it had.
            if (item.getListBanner() != null) {
                ImageLoader.load(activity, item.getListBanner(), binding.ivIcon, R.drawable.shape_place_holder)
            }
            
            binding.tvDesc.text = item.getDesc()
            
            ClickTracker.bindClick(binding.root, item.getClick_id(), true,
                null) {
                // A user who is not logged in gets the login screen, and this tap does not open
                // the details screen.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(activity)
                    return@bindClick
                }
                
                // The id and title are passed so the details screen can load and label the
                // collection.
                UpCollectionDetailsActivity.start(activity, item.getId(), item.getTitle())
            }
        }
    }
}
