/*
 * Lists toolbox games: each row shows a rounded icon, a title and a short description, and a tap
 * opens the game's detail screen.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemToolboxBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

class ToolboxAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding<ItemToolboxBinding>(parent, R.layout.item_toolbox)
        )
    }

    inner class ItemHolder(val binding: ItemToolboxBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) as BeanGame
            ImageLoader.loadRounded(
                activity,
                item.titlepic,
                binding.ivIcon,
                12f,
                R.drawable.shape_place_holder
            )
            binding.tvTitle.text = item.title
            // Uses yxftitle when it has text; if it is null or empty, newstext is shown instead.
            binding.tvDesc.text =
                if (TextUtils.isEmpty(item.yxftitle)) item.newstext else item.yxftitle

            // throttleFirst drops repeat taps within 500 ms, so a quick double tap opens the
            // detail screen only once; the icon view is handed to the detail screen along with the
            // game.
            RxView.clicks(itemView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    GameDetailActivity.start(activity, item, binding.ivIcon)
                }
        }
    }
}
