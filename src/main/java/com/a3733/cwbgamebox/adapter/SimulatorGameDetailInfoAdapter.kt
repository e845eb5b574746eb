/*
 * Lists a simulator game's detail rows as title and value pairs, all of them tied to the single
 * beanGame passed in. A row whose key contains "privacy" hides its value and instead shows two
 * underlined links, one to the game's privacy page and one to its permission list. Both links are
 * throttled to one click per 500 ms.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import util.ToastUtil

import app.clone.GameActionUtils

import app.promo.FirstCouponManager

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.bean.GameDetailInfo
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSimulatorGameDetailInfoBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

class SimulatorGameDetailInfoAdapter(val activity: Activity, val beanGame: BeanGame)
    : BaseVBAdapter<GameDetailInfo>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemSimulatorGameDetailInfoBinding>(parent, R.layout.item_simulator_game_detail_info)
                as ItemSimulatorGameDetailInfoBinding)
    }

    inner class ItemHolder(val binding: ItemSimulatorGameDetailInfoBinding)
        : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "NotifyDataSetChanged")
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvTitle.text = item.title
            // An empty or missing value is shown as "-".
            binding.tvContent.text = if (TextUtils.isEmpty(item.value)) "-" else item.value

            // An empty key leaves all three views with whatever visibility they already had.
            if (!TextUtils.isEmpty(item.key)) {
                if (item.key.contains("privacy")) {
                    binding.tvContent.visibility = View.GONE
                    binding.tvPrivacy.visibility = View.VISIBLE
                    binding.tvPermission.visibility = View.VISIBLE
                } else {
                    binding.tvContent.visibility = View.VISIBLE
                    binding.tvPrivacy.visibility = View.GONE
                    binding.tvPermission.visibility = View.GONE
                }
            }

            // Underlining is applied on every bind, even while the two links are hidden.
            GameActionUtils.setUnderlineText(binding.tvPrivacy)
            GameActionUtils.setUnderlineText(binding.tvPermission)
            RxView.clicks(binding.tvPrivacy).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Without a privacy URL only a toast is shown, and no page is opened.
                        if (TextUtils.isEmpty(beanGame.privacy_url)) {
                            ToastUtil.show(activity, "开发者正在努力完善中...")
                            return@subscribe
                        }

                        WebViewActivity.start(activity, beanGame.privacy_url)
                    }

            RxView.clicks(binding.tvPermission).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The permission list is fetched by game id, so it does not depend on the
                        // row's key or value.
                        FirstCouponManager.getInstance().showPermissionList(activity, beanGame.id)
                    }

        }
    }

}
