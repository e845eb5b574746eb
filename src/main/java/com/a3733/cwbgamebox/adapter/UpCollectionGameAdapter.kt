/*
 * Adapter that turns a list of BeanGame into grid cells, each showing the game's title and rounded
 * icon and wiring its download button to that game. Holders are created in onCreate from the
 * item_up_collection_game layout and filled for each position in GameHolder.onBind.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemUpCollectionGameBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class UpCollectionGameAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpCollectionGameBinding = getBinding(parent, R.layout.item_up_collection_game)
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemUpCollectionGameBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val game = getItem(position)

            binding.tvName.text = game.title
            ImageLoader.loadRounded(activity, game.titlepic, binding.ivIcon, 12.0f, R.drawable.shape_place_holder, 95)
            binding.downloadBtn.init(activity, game)

            // Taps after the first within 500 ms are dropped, so a quick double tap opens the
            // detail screen once; the icon view is passed along with the game.
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { GameDetailActivity.start(activity, game, binding.ivIcon) }
        }
    }
}
