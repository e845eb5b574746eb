/*
 * Bottom-anchored, full-width dialog whose close and open buttons both just dismiss it. The clSvip
 * section is shown only when UserManager reports isHmyVip as false, and the check runs on every
 * show, so it follows the current account state.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.account.UserManager
import com.a3733.gamebox.databinding.DialogHmyShortOfTimeBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class HmyShortOfTimeDialog(val activity: Activity) : BaseVBDialog<DialogHmyShortOfTimeBinding>(activity, R.style.DialogStyleBottom) {

    private fun onCloseClick(any: Any?) {
        dismiss()
    }

    private fun onOpenClick(any: Any?) {
        dismiss()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_hmy_short_of_time
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initView() {

    }

    override fun show() {
        super.show()
        // Set after super.show() on each appearance rather than once in initView, so a change in
        // the account between shows is picked up.
        binding.clSvip.visibility = if (UserManager.getInstance().isHmyVip) View.GONE else View.VISIBLE
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // Both buttons keep only the first tap in any 500 ms window before dismissing.
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick(it) }
        RxView.clicks(binding.tvOpen)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onOpenClick(it) }
    }

}
