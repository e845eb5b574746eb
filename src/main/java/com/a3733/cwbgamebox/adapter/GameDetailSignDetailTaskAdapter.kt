/*
 * Lists cumulative sign-in prizes for one game, each with a normal claim button and a VIP claim
 * button. Each button is styled from a status code: 0, 1 or 2. Only status 2 reacts to a click.
 * The normal button claims with type 0. The VIP button claims with type 1 for SVIP users and
 * otherwise offers the VIP recharge page. When the server returns a positive code, the bean is
 * marked as claimed, a refresh broadcast carrying gameId is sent, and the whole list is redrawn.
 * The owner sets gameId and beanGame before claims run.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.UserManager
import app.api.GameApi
import app.api.ApiCallback
import app.promo.JumpHelper
import util.LoadingDialogUtil
import util.ToastUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.SignInPrizeBean
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.dialog.SignInConfirmDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.databinding.ItemGameSignDetailBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class GameDetailSignDetailTaskAdapter(activity: Activity) : BaseVBAdapter<SignInPrizeBean>(activity) {

    /**
     * This value is sent as the "game_id" extra of the refresh broadcast after a successful claim.
     */
    var gameId: String? = ""
    /**
     * This is read only by tryReceivePrize, for its downA check.
     */
    var beanGame: BeanGame? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_game_sign_detail))
    }

    inner class ItemHolder(val binding: ItemGameSignDetailBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            // A null item leaves the row as it was and attaches no click handlers.
            val bean: SignInPrizeBean? = getItem(position)
            if (bean == null) {
                return
            }

            bean.img?.also {
                ImageLoader.load(activity, it, binding.ivIcon)
            }

            // For example, day 7 gives "累计签到7天".
            binding.tvTitle.text = "累计签到" + bean.day + "天"
            binding.tvDesc.text = bean.info

            // The VIP prize block appears only when vip_other_prize is positive. For example, 50
            // shows "50金币", and 0 hides all three views.
            if (bean.vip_other_prize!! > 0) {
                binding.clShowVipItem.visibility = View.VISIBLE
                binding.ivHeadLabel.visibility = View.VISIBLE
                binding.tvVipPrice.visibility = View.VISIBLE
                binding.tvVipPrice.text = bean.vip_other_prize.toString() + "金币"
            } else {
                binding.clShowVipItem.visibility = View.GONE
                binding.ivHeadLabel.visibility = View.GONE
                binding.tvVipPrice.visibility = View.GONE
            }

            // The button is restyled only when both the text and the status are present.
            bean.button_text?.also {
                bean.status?.also { status ->
                    setButtonState(binding.tvBtn1, it, status)
                }
            }

            bean.vip_button_text?.also {
                bean.vip_status?.also { status ->
                    setButtonState(binding.tvBtn2, it, status)
                }
            }

            // Clicks are throttled so a double tap cannot send two claim requests within 500 ms.
            RxView.clicks(binding.tvBtn1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                onTakeClick(bean, this@GameDetailSignDetailTaskAdapter, it)
            }

            RxView.clicks(binding.tvBtn2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                onVipClick(bean, this@GameDetailSignDetailTaskAdapter, it)
            }
        }

        private fun onTakeClick(bean: SignInPrizeBean, adapter: GameDetailSignDetailTaskAdapter, v: Any) {
            // Status 0 and status 1 ignore clicks. Only status 2 claims the normal prize.
            if (bean.status == 2) {
                adapter.tryReceivePrize(bean, 0)
            }
        }

        private fun onVipClick(bean: SignInPrizeBean, adapter: GameDetailSignDetailTaskAdapter, v: Any) {
            // The membership check happens only for a claimable VIP prize. Users without SVIP get
            // a confirm dialog instead of a request.
            if (bean.vip_status?.toInt() == 2) {
                if (UserManager.getInstance().getCurrentUser().isSvip) { // 是s 会员
                    adapter.tryReceivePrize(bean, 1)
                } else {
                    val dialog = SignInConfirmDialog(adapter.activity, "领取${bean.vip_other_prize}金币，需开通SVIP！")
                    dialog.onClickLister = {
                        if (it == 1) {
                            JumpHelper.openVipRecharge(adapter.activity)
                        }
                    }
                    dialog.show()
                }
            }
        }

        /**
         * Status 0 uses bg_sign_prize_left with the fixed color string. Status 1 uses the taken
         * background and status 2 the take background, both with white text. Any other status
         * keeps the previous background and color but still updates the text.
         */
        fun setButtonState(textView: TextView, str: String, status: Int) {
            if (status == 0) {
                textView.setBackgroundResource(R.drawable.bg_sign_prize_left)
                textView.setTextColor(Color.parseColor("#cc534c6f"))
            } else if (status == 1) {
                textView.setBackgroundResource(R.drawable.bg_sign_prize_taked)
                textView.setTextColor(activity.resources.getColor(R.color.white))
            } else if (status == 2) {
                textView.setBackgroundResource(R.drawable.bg_sign_prize_take)
                textView.setTextColor(activity.resources.getColor(R.color.white))
            }
            textView.text = str
        }
    }

    /**
     * receivePrize runs when the game has a non-empty downA, or when a prize bean is given.
     */
    fun tryReceivePrize(prizeBean: SignInPrizeBean?, type: Int?) {
        if (!TextUtils.isEmpty(beanGame?.downA) || prizeBean != null) {
            receivePrize(prizeBean, type)
        }
    }

    /**
     * The request is skipped without feedback when the prize id or the type is null. Type 0 is the
     * normal prize, and any other value is treated as the VIP prize.
     */
    fun receivePrize(prizeBean: SignInPrizeBean?, type: Int?) {
        prizeBean?.id?.toInt()?.let { id ->

            type?.let {
                GameApi.getInstance().getSignInPrize(
                        id, it,
                    activity, object : ApiCallback<JBeanGetCardNumber>() { // 返回正常的code码和提示信息。
                    override fun onOk(bean: JBeanGetCardNumber?) {
                        // The loading dialog is dismissed on both success and error.
                        LoadingDialogUtil.dismiss()
                        // The server message is preferred. "领取成功" is shown only when that message
                        // is empty.
                        ToastUtil.show(activity, if (TextUtils.isEmpty(bean?.msg)) "领取成功" else bean?.msg)
                        bean?.code!!.apply {
                            // A code of zero or less shows the toast but leaves the bean, the
                            // broadcast and the list untouched.
                            if (this > 0) { // 说明领取成功。
                                // The bean is changed in place, so the next bind shows status 1
                                // with the taken style.
                                if (type != null && type == 0) {
                                    prizeBean.status = 1
                                    prizeBean.button_text = "已领取"
                                } else {
                                    prizeBean.vip_status = 1
                                    prizeBean.vip_button_text = "已领取"
                                }

                                // Other screens listening for this action can refresh their
                                // sign-in gift state for the given game.
                                val intent = Intent("com.a3733.gamebox.action_SIGN_GIFT_GET_REFRESH")
                                intent.putExtra("game_id", gameId)
                                activity.sendBroadcast(intent)
                                // The whole list is redrawn so setButtonState sees the new status
                                // and text.
                                notifyDataSetChanged()
                            }
                        }
                    }

                    // Errors change no data. A toast appears only when the server gave a non-empty
                    // message.
                    override fun onNg(errCode: Int, errMsg: String) {
                        LoadingDialogUtil.dismiss()
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastUtil.show(activity, errMsg)
                        }
                    }
                })
            }
        }
    }

}
