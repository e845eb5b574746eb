/*
 * Shows a cancelable dialog whose only data is the gold text passed in, and whose close and take
 * buttons both just dismiss it. initListener sets the click handlers and the gold text, initView
 * sets the cancel behaviour, and the overrides hand the layout and the 38f margin to BaseVBDialog.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.a3733.gamebox.databinding.DialogSignAgainSuccessBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SignAgainSuccessDialog @JvmOverloads constructor(mActivity: Activity,
                                                       private val gold: String?,
)
    :
    BaseVBDialog<DialogSignAgainSuccessBinding>(mActivity) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_sign_again_success
    }

    override fun getHorizontalMargin(): Float {
        return 38f;
    }

    override fun initListener() {
        // throttleFirst lets the first tap through and drops further taps for 500 ms, so a quick
        // double tap triggers only one handler call.
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onCloseClick(o) }
        RxView.clicks(binding.tvTake).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onTakeClick(o) }
        binding.tvCoin.text = gold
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
