/*
 * Lists welfare (gift) offers, each tied to a game, and lets the user claim them from the row's
 * button or open the game detail page by tapping the row. Each bind fills the row from the item's
 * game, `benefit_num` and `status`, and subscribes throttled click handlers. A successful claim
 * removes the row and posts each returned card and coupon on the RxBus. A failed claim is handed
 * back to the host through `onRefresh`.
 */
package com.a3733.cwbgamebox.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import util.ViewUtils
import app.clone.GameActionUtils
import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import cn.luhaoming.libraries.base.BaseSensorsDataFragment
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanWelfare
import com.a3733.cwbgamebox.bean.BeanWelfareDetails
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.Item648WelfareBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import bus.RxBus
import java.util.concurrent.TimeUnit

/**
 * `onRefresh` receives the boolean that `GameActionUtils.receiveWelfare` passes to its failure
 * callback, so the host decides whether to reload the list.
 */
class Gift648ListAdapter(val fragment: BaseSensorsDataFragment,
                    val onRefresh: (refresh: Boolean) -> Unit) : BaseVBAdapter<BeanWelfare.BeanWelfareList>(fragment.mActivity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: Item648WelfareBinding = getBinding(parent, R.layout.item_648_welfare)
        return Game648WelfareHolder(binding)
    }

    inner class Game648WelfareHolder(val binding: Item648WelfareBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            item.game?.let {
                // The fragment name is written onto the game bean before the shared
                // `UpGameListAdapter` binders run, so they see it.
                it.section_name = fragment.fragmentName
                UpGameListAdapter.bindTitleInfo(binding, it)
                UpGameListAdapter.bindGameItem(activity, binding, 0, it, position, 72f, 1)
                // Applied after the shared binder, so these icon margins are the last ones set on
                // this bind.
                ViewUtils.setMargins(binding.gameView.ivIcon, DensityUtil.dp2px(12f), DensityUtil.dp2px(8f), 0, DensityUtil.dp2px(8f))
            }
            binding.tvNumber.text = item.benefit_num.toString() + "个待领取"
            // The pending count shows only for unclaimed items with more than one benefit. For
            // example, `benefit_num` 3 with `status` 0 shows "3个待领取", while `benefit_num` 1 hides
            // it.
            binding.tvNumber.visibility = if (item.benefit_num > 1 && item.status == 0) View.VISIBLE else View.GONE
            // A `status` of 1 means already claimed, and that check wins over the count; otherwise
            // more than one benefit gets the claim-all label.
            binding.tvBtn.text = if (item.status == 1) {
                "已领取"
            } else if (item.benefit_num > 1) {
                "一键领取"
            } else {
                "领取"
            }
            binding.tvBtn.setTextColor(if (item.status == 1) Color.parseColor("#FF5F77") else Color.WHITE)
            binding.tvBtn.setBackgroundResource(if (item.status == 1) R.drawable.shape_fff0f5_co30 else R.drawable.shape_ff577c_co30)
            // `throttleFirst` drops repeat taps within 500 ms, so a quick double tap starts only
            // one claim request.
            RxView.clicks(binding.tvBtn)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // A claimed item ignores taps, though its row stays in the list.
                        if (item.status == 1) return@subscribe
                        GameActionUtils.receiveWelfare(activity, item.game,
                                {
                                    // The item is removed before `notifyItemRemoved` is called;
                                    // `adapterPosition` still holds this row's old index at that
                                    // point, so the right row animates out.
                                    removeItem(item)
                                    notifyItemRemoved(adapterPosition)
                                    dispatchRewards(item.game, it)
                                }, {
                            onRefresh(it)
                        })
                    }

            RxView.clicks(binding.root)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        GameDetailActivity.start(activity, item.game)
                    }
        }

        /**
         * Does nothing when `bean` is null; either list inside it may also be null and is then
         * skipped.
         */
        fun dispatchRewards(game: BeanGame?, bean: BeanWelfareDetails.DataBean?) {
            bean?.let {
                it.card?.forEach { card ->
                    card.game = game
                    // Each card is posted bare, with the game attached and `section_name` set to
                    // the activity's `sourceActName`. The section name is null when the activity
                    // is not a `BaseSensorsDataActivity`.
                    card.section_name = (activity as? BaseSensorsDataActivity)?.sourceActName
                    RxBus.getDefault().post(card)
                }
                // Unlike cards, each coupon is wrapped in an `RxBusBaseMessage` with code 10000.
                it.coupon?.forEach { coupon ->
                    RxBus.getDefault().post(RxBusBaseMessage(10000, coupon))
                }
            }
        }
    }
}
