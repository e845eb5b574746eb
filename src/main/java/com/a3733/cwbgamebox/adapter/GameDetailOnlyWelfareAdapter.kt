package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemGameDetailOnlyWelfareBinding
import com.juliang.yzb.R
import image.ImageLoader

/** The welfare only this platform gives for a game; a tap opens the welfare's page for the game [gameId]. */
class GameDetailOnlyWelfareAdapter(activity: Activity) : HMBaseAdapter<JBeanGameDetail.ExclusiveBenefits>(activity) {

    /**
     * Read when a row is tapped, not when it is bound, so a later value applies to rows already
     * shown.
     */
    var gameId: String? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        ItemHolder(getBinding<ItemGameDetailOnlyWelfareBinding>(parent, R.layout.item_game_detail_only_welfare))

    inner class ItemHolder(val binding: ItemGameDetailOnlyWelfareBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            ImageLoader.load(activity, item.icon, binding.ivIcon)
            binding.tvTitle.text = item.title
            binding.tvDesc.text = item.desc
            binding.tvDesc.visibility = if (item.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.root.setOnClickListener {
                // Taps that isClickTooFast() rejects open nothing.
                if (isClickTooFast()) return@setOnClickListener
                val action = BeanAction()
                // A missing action code becomes 0.
                action.actionCode = item.action_code ?: 0
                action.webUrl = item.web_url
                action.text1 = item.title
                // The game travels to the welfare page as the action's extraId.
                action.extraId = gameId
                JumpHelper.handleAction(activity, action)
            }
        }
    }
}
