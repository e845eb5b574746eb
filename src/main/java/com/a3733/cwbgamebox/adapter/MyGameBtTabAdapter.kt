/*
 * Shows a game's tab cells, each with an icon and a title. Tapping a cell opens a dialog chosen by
 * the tab's action code, built for the game passed to the adapter, which may be null. onBind fills
 * each cell and routes its clicks, throttled to one per 500 ms, to showBtTabDialog.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.dialog.GameAccountDefaultLoginDialog
import com.a3733.cwbgamebox.widget.dialog.GameOpenServerDateDialog
import com.a3733.cwbgamebox.widget.dialog.GameRecycleAccountDialog
import com.a3733.cwbgamebox.widget.dialog.MyGameFanliDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGame.BeanBtTab
import com.a3733.gamebox.databinding.ItemMyGameBtTabBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class MyGameBtTabAdapter(val activity: Activity, val game: BeanGame?) : BaseVBAdapter<BeanBtTab>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemMyGameBtTabBinding>(parent, R.layout.item_my_game_bt_tab))
    }

    inner class ItemHolder(val binding: ItemMyGameBtTabBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            var item = getItem(position) as BeanBtTab
            // The divider is hidden on positions 0, 3, 6 and so on, which are the first cell of
            // each group of three. For example, position 4 gives 4 % 3 = 1, so its line shows.
            binding.line.visibility = if (position % 3 == 0) View.GONE else View.VISIBLE
            binding.tv.text = item.title
            ImageLoader.load(activity, item.icon, binding.iv)
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    showBtTabDialog(item)
                }
        }

        private fun showBtTabDialog(item: BeanBtTab) {
            // Action codes 1 to 4 map to GameAccountDefaultLoginDialog, GameRecycleAccountDialog,
            // GameOpenServerDateDialog and MyGameFanliDialog in that order. Any other code yields
            // null, so the tap does nothing.
            var dialog = when (item.action) {
                1 -> GameAccountDefaultLoginDialog(activity, game)
                2 -> GameRecycleAccountDialog(activity, game)
                3 -> GameOpenServerDateDialog(activity, game)
                4 -> MyGameFanliDialog(activity, game)
                else -> null
            }
            dialog?.show()
        }
    }

}
