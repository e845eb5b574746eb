/*
 * Binds each game to a list row that shows its rounded cover image and non-null title, and opens
 * the game's detail screen when the row is tapped. onCreate inflates the row layout, and the inner
 * holder fills it in onBind from the item at that position.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSimulatorRecentPlayBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class SimulatorGameRecentPlayAdapter(val activity: Activity) : BaseVBAdapter<BeanGame>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_simulator_recent_play))
    }

    inner class ItemHolder(private val binding: ItemSimulatorRecentPlayBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A position with no item leaves the row as it was and attaches no click listener.
            val bean: BeanGame = getItem(position) ?: return

            ImageLoader.loadRounded(activity, bean.titlepic, binding.ivIcon, 12.0f, R.drawable.shape_place_holder10)
            binding.tvTitle.text = bean.notNullTitle

            // throttleFirst lets only the first click in each 500 ms window through, so a quick
            // double tap opens the detail screen once.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    GameDetailActivity.start(activity, bean)
                }
        }

    }

}
