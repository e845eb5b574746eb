/*
 * Lists games as a name with a rounded icon, and tapping a row opens that game's detail screen.
 * The adapter's item type is nullable. onCreate inflates the row binding, and onBind fills the
 * name and icon and then subscribes to clicks on the row root.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemNewGameTopResOneBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import image.ImageLoader
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 新游上首发总 样式一
 */
class NewGameTopResOneAdapter(val activity: Activity) : BaseVBAdapter<BeanGame?>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemNewGameTopResOneBinding = getBinding(parent, R.layout.item_new_game_top_res_one)
        return ItemHolder(binding)
    }

    inner class ItemHolder(binding: ItemNewGameTopResOneBinding) : HMBaseViewHolder(
        binding.getRoot()
    ) {
        val binding: ItemNewGameTopResOneBinding

        init {
            this.binding = binding
        }

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            // A null entry returns before any view is set or any click subscription is made for
            // this bind.
            if (item == null) return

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
