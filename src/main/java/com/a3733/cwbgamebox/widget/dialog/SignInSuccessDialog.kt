/*
 * Shows the daily sign-in reward dialog, switching between an SVIP layout and a non-SVIP layout.
 * initView picks the visible sections and fills in gold, SVIP gold, experience, the message list
 * and the corner tip from info and data. initListener wires four throttled buttons. Every button
 * dismisses the dialog, and only the open-SVIP button first starts the VIP recharge screen for a
 * result.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.promo.JumpHelper
import util.ViewUtils
import com.a3733.gamebox.bean.JBeanClockIn
import com.a3733.gamebox.databinding.DialogSignInSuccessBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SignInSuccessDialog @JvmOverloads constructor(
    private val mActivity: Activity,
    private val isSvip: Boolean?,
    private val info: JBeanClockIn.RewardInfo?,
    private val data: JBeanClockIn.DataBean
) :
    BaseVBDialog<DialogSignInSuccessBinding>(mActivity) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_sign_in_success
    }

    override fun getHorizontalMargin(): Float {
        return 38f;
    }

    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onCloseClick(o) }
        RxView.clicks(binding.tvTake).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onTakeClick(o) }
        RxView.clicks(binding.tvOpenSvip).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onOpenSvipClick(o) }
        RxView.clicks(binding.tvSvipTake).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onSvipTakeClick(o) }
    }

    override fun initView() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The gap is 38 dp for SVIP users and 20 dp for everyone else; a null isSvip counts as
        // non-SVIP here and in the branch below.
        ViewUtils.setMargin(binding.llGold, DensityUtil.dp2px(if (isSvip == true) 38f else 20f))

        if (isSvip == true) {
            //svip
            binding.llVip.visibility = View.VISIBLE
            binding.llNoVip.visibility = View.GONE
            binding.llSvipGold.visibility = View.GONE
        } else {
            binding.llVip.visibility = View.GONE
            binding.llNoVip.visibility = View.VISIBLE
            binding.llSvipGold.visibility = View.VISIBLE
        }
        // A null info leaves all three amounts empty.
        binding.tvGold.text = info?.gold
        binding.tvSvipGold.text = info?.svipGold
        binding.tvExp.text = info?.exp

        // noSvipText is passed to the message list whatever the isSvip value is.
        binding.llMsgContent.setMsgList(data.noSvipText)
        binding.tvRewardTip.text = data.btnCornerText
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift when
        // btnCornerText is null or empty.
        binding.tvRewardTip.visibility =
            if (TextUtils.isEmpty(data.btnCornerText)) View.INVISIBLE else View.VISIBLE
    }

    private fun onCloseClick(o: Any) {
        dismiss()
    }

    private fun onTakeClick(o: Any) {
        dismiss()
    }

    private fun onOpenSvipClick(o: Any) {
        // The recharge screen is started from mActivity with request code 101, so its result goes
        // to that activity and not to this dialog.
        JumpHelper.openVipRechargeForResult(mActivity, 101)
        dismiss()
    }

    private fun onSvipTakeClick(o: Any) {
        dismiss()
    }
}
