/*
 * Binds each game of a liked-games list to a row showing its rounded icon and title. Taps on a row
 * pass through a one-second throttle to handleClick, which calls the onGameClick callback with the
 * game's appId as text.
 */
package com.tencent.qqminisdk.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemQqMiniGameLikeBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class QQMiniGameLikeAdapter(activity: Activity, val onGameClick: (appId: String) -> Unit) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return GameHolder(getBinding<ItemQqMiniGameLikeBinding>(parent, R.layout.item_qq_mini_game_like))
    }


    inner class GameHolder(val binding: ItemQqMiniGameLikeBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        public override fun onBind(position: Int) {
            val game = getItem(position)
            ImageLoader.loadRounded(activity, game.titlepic,
                    binding.ivIcon, 8f,
                    R.drawable.shape_place_holder, 95)
            binding.tvName.text = game.title

            // Only the first click in each 1000 ms window goes through, so a quick double tap
            // sends one appId instead of two.
            RxView.clicks(itemView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { handleClick(game, this@QQMiniGameLikeAdapter, it) }
        }

        private fun handleClick(game: BeanGame?, adapter: QQMiniGameLikeAdapter, it: Any) {
            // A null game sends nothing; otherwise the callback gets the string form of appId.
            if (game != null) {
                adapter.onGameClick(game.appId.toString())
            }
        }
    }

}
