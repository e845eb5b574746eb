/*
 * Binds a horizontal list of recommended simulator games, reusing the item binding that
 * UpGameListAdapter applies to its own simulator rows. Each row then hides its button and fixes
 * its width relative to the screen.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSimulatorGameListBinding
import com.juliang.yzb.R

import com.blankj.utilcode.util.ScreenUtils

@SuppressLint("CheckResult")
class SimulatorDetailRecommendAdapter(activity: Activity)
    : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemSimulatorGameListBinding>(parent, R.layout.item_simulator_game_list))
    }

    inner class ItemHolder(val binding: ItemSimulatorGameListBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)

            UpGameListAdapter.bindSimulatorItem(activity, binding, item)
            binding.btn.visibility = View.GONE

            // Width is 72% of the screen width, truncated, so a 1080 px screen gives 777 px.
            binding.root.layoutParams.width = (ScreenUtils.getScreenWidth() * 0.72f).toInt()
        }
    }

}
