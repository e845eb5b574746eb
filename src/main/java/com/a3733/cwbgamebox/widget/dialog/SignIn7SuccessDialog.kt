/*
 * Shows a cancelable sign-in reward dialog with an amount and a unit label, and both of its
 * buttons only dismiss it. initListener fills in the amount and the label along with the throttled
 * click subscriptions, and BaseVBDialog gets the layout and the 38f margin from the overrides.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.a3733.gamebox.databinding.DialogSignIn7SuccessBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SignIn7SuccessDialog @JvmOverloads constructor(private val mActivity: Activity,
                                                     private val gold: String?,
                                                     private val isCoin: Boolean?
)
    :
    BaseVBDialog<DialogSignIn7SuccessBinding>(mActivity) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_sign_in7_success
    }

    override fun getHorizontalMargin(): Float {
        return 38f;
    }

    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onCloseClick(o) }
        RxView.clicks(binding.tvTake).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onTakeClick(o) }
        // A null gold leaves the amount empty, because a TextView shows null text as empty.
        binding.tvCoin.text = gold
        // Only an explicit true picks the first unit label; false and null both fall through to
        // the second.
        binding.unitTv.text = if (isCoin == true) "金币" else "绑定平台币"
    }

    override fun initView() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    private fun onCloseClick(o: Any) {
        dismiss()
    }

    private fun onTakeClick(o: Any) {
        dismiss()

    }
}
