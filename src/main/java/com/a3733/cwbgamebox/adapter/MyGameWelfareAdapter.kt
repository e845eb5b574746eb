/*
 * Binds one game's exclusive-benefit entries into rows that show an icon, a title and a
 * description, and turns a tap on each row's button into a navigation action. onCreate inflates
 * the row binding and ItemHolder.onBind fills it. On a button tap the handler first checks the
 * login state. If the user is signed in, it builds a BeanAction from the item plus the adapter's
 * gameId and passes it to JumpHelper.
 */
package com.a3733.cwbgamebox.adapter

import app.account.UserManager
import app.promo.JumpHelper
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemMyGameWelfareBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import image.ImageLoader
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class MyGameWelfareAdapter(activity: Activity, val gameId: String?) : BaseVBAdapter<JBeanGameDetail.ExclusiveBenefits>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemMyGameWelfareBinding = getBinding(parent, R.layout.item_my_game_welfare)
        return ItemHolder(binding)
    }

    inner class ItemHolder(binding: ItemMyGameWelfareBinding) : HMBaseViewHolder(binding.getRoot()) {
        val binding: ItemMyGameWelfareBinding

        init {
            this.binding = binding
        }

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) as JBeanGameDetail.ExclusiveBenefits

            ImageLoader.load(activity, item.getIcon(), binding.ivIcon)
            // TextUtils.isEmpty is true for both null and "", so a missing title or description is
            // shown as an empty string instead of passing null to setText.
            binding.tvTitle.setText(if (TextUtils.isEmpty(item.getTitle())) "" else item.getTitle())
            binding.tvDesc.setText(if (TextUtils.isEmpty(item.getDesc())) "" else item.getDesc())

            // throttleFirst lets only the first tap in each 500 ms window through, so a quick
            // double tap starts one action, not two.
            RxView.clicks(binding.tvBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Any?> {
                    // A signed-out user is sent to the login screen and no action is built for
                    // this tap.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity)
                        return@Consumer
                    }

                    val action: BeanAction = BeanAction()
                    action.setWebUrl(item.getWeb_url())
                    action.setActionCode(item.getAction_code())
                    action.setText1(item.getTitle())
                    // gameId comes from the constructor and may be null; it is passed on unchanged
                    // as the action's extra id.
                    action.setExtraId(gameId)
                    JumpHelper.handleAction(activity, action)
                })
        }
    }
}
