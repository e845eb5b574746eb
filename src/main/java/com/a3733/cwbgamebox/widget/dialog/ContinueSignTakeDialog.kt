/*
 * Shows the consecutive sign-in reward popup for one BeanClockIn: initView fills the title and
 * reward text and picks the header image, and the right button either calls
 * JumpHelper.openVipRechargeForResult or just closes. Clicks reach onLeftClick and onRightClick
 * through RxView with a 500 ms throttle. The dialog can be closed with back but not by tapping
 * outside it.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import app.promo.JumpHelper
import com.a3733.gamebox.bean.BeanClockIn
import com.a3733.gamebox.databinding.DialogContinueSignTakeBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class ContinueSignTakeDialog(
    private val mActivity: Activity,
    private val bean: BeanClockIn?,
    private val isSvip: Boolean
) :
    BaseVBDialog<DialogContinueSignTakeBinding>(mActivity) {


    fun onLeftClick(view: Any) {
        dismiss()
    }

    /**
     * Request code 101 is used only when the button's current label equals one of the two string
     * resources; any other label, including one set in initView, just closes the dialog.
     */
    fun onRightClick(view: Any) {
        val tvRight: String = binding.tvRight.text.toString()
        if (tvRight == mActivity.resources.getString(R.string.activate_now) || tvRight == mActivity.resources
                .getString(R.string.check_svip_per)
        ) {
            JumpHelper.openVipRechargeForResult(
                mActivity, 101
            )
        }
        dismiss()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_continue_sign_take
    }

    override fun getHorizontalMargin(): Float {
        return 30f
    }

    override fun initListener() {
        RxView.clicks(binding.tvLeft).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onLeftClick(it) }
        RxView.clicks(binding.tvRight).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onRightClick(it) }
    }

    override fun initView() {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        // The day count in the title is taken from bean.id, not from a separate count field.
        binding.tvDesc1.text = "连续签到${bean?.id}天奖励"

        // The isSvip branch sets the baseline, and the type check below runs afterwards and
        // overrides it. So for a bean of type "svip", tvDesc2 shows the svip day count and tvRight
        // is visible with its own label even when isSvip is true.
        if (!isSvip) {
            binding.tvDesc2.text = "普通用户 金币 +${bean?.reward}"
            binding.tvDesc3.visibility = View.VISIBLE
            binding.tvRight.visibility = View.VISIBLE
        } else {
            binding.tvDesc2.text = "SVIP会员 金币 +${bean?.reward}"
            binding.tvDesc3.visibility = View.GONE
            binding.tvRight.visibility = View.GONE
        }
        if (bean?.type == "svip") {
            binding.topIv.setImageResource(R.mipmap.ic_clockin_continue_take_top)

            binding.tvDesc2.text = "SVIP ${bean?.svip}天权益"
            binding.tvDesc3.visibility = View.GONE
            binding.tvRight.visibility = View.VISIBLE
            binding.tvRight.text = "查看SVIP权益"
        } else {
            binding.topIv.setImageResource(R.mipmap.ic_continue_sign_take)
        }
    }
}
