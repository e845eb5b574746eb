/*
 * Offers two links in a bottom sheet: a rules screen fed the rule text, and a trade record screen
 * for the game id. Each link dismisses the sheet and then starts its activity, while cancel just
 * dismisses. Setup order matches the other dialogs: initView assigns the binding before bindClicks
 * subscribes to the views.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountRuleActivity
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountTransRecordActivity
import com.a3733.gamebox.databinding.DialogOpenAccountMoreBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

/**
 * 更多弹窗
 */
class OpenAccountMoreDialog(val activity: Activity, private val rule: String?, private val gameId: String?) : Dialog(activity, R.style.DialogStyleBottom) {

    lateinit var binding: DialogOpenAccountMoreBinding

    init {
        initView()
        bindClicks()
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_open_account_more, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    private fun bindClicks() {
        // throttleFirst with 500 ms keeps a double tap from starting two copies of the same
        // activity.
        RxView.clicks(binding.tvRule).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onRuleClick(it) }
        RxView.clicks(binding.tvRecord).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onRecordClick(it) }
        RxView.clicks(binding.tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onCancelClick(it) }
    }

    private fun onRuleClick(obj: Any) {
        // rule and gameId are passed through unchanged and may be null. The target activity
        // receives them as they are.
        dismiss()
        GameDetailOpenAccountRuleActivity.start(activity, rule)
    }

    private fun onRecordClick(obj: Any) {
        dismiss()
        GameDetailOpenAccountTransRecordActivity.start(activity, gameId)
    }

    /**
     * Cancel only closes the sheet. Tapping outside also closes it because of
     * setCanceledOnTouchOutside(true).
     */
    private fun onCancelClick(obj: Any) {
        dismiss()
    }

}
