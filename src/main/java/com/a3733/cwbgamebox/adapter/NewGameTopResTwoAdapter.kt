/*
 * Lists games as a name with a rounded icon, and tapping a row opens that game's detail screen. It
 * differs from the first style only in its layout and in the name color, which the caller
 * supplies. The adapter's item type is nullable. onBind fills the row and subscribes to clicks on
 * the row root.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemNewGameTopResTwoBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import image.ImageLoader
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 新游上首发总 样式二
 */
class NewGameTopResTwoAdapter(val activity: Activity, val textColor: Int) :
    BaseVBAdapter<BeanGame?>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemNewGameTopResTwoBinding = getBinding(parent, R.layout.item_new_game_top_res_two)
        return ItemHolder(binding)
    }

    inner class ItemHolder(binding: ItemNewGameTopResTwoBinding) : HMBaseViewHolder(
        binding.getRoot()
    ) {
        val binding: ItemNewGameTopResTwoBinding

        init {
            this.binding = binding
        }

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            // A null entry returns before the color, text or image are set and before any click
            // subscription is made.
            if (item == null) return

            // textColor is one int fixed at construction and set on every bind, so all non-null
            // rows share the same name color.
            binding.tvName.setTextColor(textColor)
            binding.tvName.setText(item.getTitle())

            // The load call receives the title picture URL, a radius argument of 10f and
            // shape_place_holder10 as the placeholder drawable.
            ImageLoader.loadRounded(
                activity,
                item.getTitlepic(),
                binding.ivIcon,
                10f,
                R.drawable.shape_place_holder10
            )
            // throttleFirst passes only the first tap in each 500 ms window, so one burst of taps
            // opens the detail screen once, for the item captured at bind time.
            RxView.clicks(binding.getRoot())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Any?> { o: Any? -> GameDetailActivity.start(activity, item) })
        }
    }
}
