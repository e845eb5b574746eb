/*
 * A dialog that tells the user how many days remain to unlock a continuous sign-in reward, which
 * is either SVIP days or gold. When the popup data carries a non-empty svip_text, it shows two
 * buttons, and the right one opens VIP recharge. Otherwise it shows a single acknowledge button.
 * The title, amount and icon depend on whether bean.type is "svip". The same svip_text check in
 * initView and onRightClick keeps the right button's action matched to its label.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.promo.DrawableUtils
import app.promo.JumpHelper
import util.DensityUtil
import com.a3733.gamebox.bean.BeanClockIn
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold
import com.a3733.gamebox.databinding.DialogContinueSignLockBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

/**
 * 连续签到奖励解锁弹窗
 */
@SuppressLint("CheckResult")
class ContinueSignLockDialog(private val mActivity: Activity, private val bean: BeanClockIn?,
                        private val data: JBeanClockInHelpOrGold.DataBean.PopBean?) :
    BaseVBDialog<DialogContinueSignLockBinding>(mActivity) {


    override fun getLayoutRes(): Int {
        return R.layout.dialog_continue_sign_lock
    }

    override fun initListener() {
        RxView.clicks(binding.tvLeft).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(::onCloseClick)
        RxView.clicks(binding.tvRight).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(::onRightClick)
    }

    override fun initView() {
        // An outside tap does not close the dialog, but back still does.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        binding.run {
            if (!TextUtils.isEmpty(data?.svip_text)) {
                // 未开通情况
                tvDouble.visibility = View.GONE
                tvDesc2.text = data?.svip_text
                // The second description shows only for the "gold" type, even when svip_text
                // exists.
                tvDesc2.visibility = if (bean?.type == "gold") View.VISIBLE else View.GONE
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = mActivity.getString(R.string.i_got_it)
                tvRight.text = mActivity.getString(R.string.activate_now)
            } else {
                // The reward tag shows only for gold. Its rounded background has one 2 dp corner
                // radius among 8 dp ones.
                tvDouble.visibility = if (bean?.type == "gold") View.VISIBLE else View.GONE
                tvDouble.background = DrawableUtils.createRoundRectShape(mActivity.resources.getColor(R.color.color_FF674C),
                        DensityUtil.dp2px(8f).toFloat(), DensityUtil.dp2px(2f).toFloat(), DensityUtil.dp2px(8f).toFloat(), DensityUtil.dp2px(8f).toFloat())
                tvDesc2.visibility = View.GONE
                tvLeft.visibility = View.GONE
                tvRight.text = mActivity.getString(R.string.i_got_it)
            }
            // With a null bean, the title, amount, description and icon keep their layout
            // defaults.
            bean?.run {
                // For type "svip" with svip 7, this gives "+7天SVIP"; for any other type with
                // reward 50, it gives "+50". With diffDay 3, the title reads "解锁50金币仅剩3天".
                val coin = "+${if (type == "svip") "${svip}天SVIP" else reward}"
                val title = if (type == "svip") "解锁${svip}天SVIP权益仅剩${data?.diffDay}天"
                                else "解锁${reward}金币仅剩${data?.diffDay}天"
                TvTitle.text = title
                tvCoin.text = coin
                tvDesc1.text = data?.nextBoxText
                ivReward.setImageResource(if (type == "svip") R.mipmap.ic_continue_sign_svip
                                            else R.mipmap.ic_continue_sign_coin)
            }
        }
    }


    private fun onCloseClick(o: Any) {
        dismiss()
    }

    private fun onRightClick(o: Any) {
        if (!TextUtils.isEmpty(data?.svip_text)) {
            // The recharge screen is opened for a result, which returns to mActivity under request
            // code 101.
            JumpHelper.openVipRechargeForResult(mActivity, 101)
        }
        dismiss()
    }

    override fun getHorizontalMargin(): Float {
        return 30f
    }

}
