/*
 * A bottom dialog that shows a title and HTML-formatted rule text. It closes itself at once if it
 * has no content. The content view is fixed at 60% of the screen height.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import com.a3733.gamebox.databinding.DialogCommonRuleBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

/**
 * 通用规则弹窗
 */
class CommonRuleDialog(
    private val mActivity: Activity? = null,
    private val title: String? = null,
    private val content: String? = null
) : BaseBottomDialog<DialogCommonRuleBinding>() {


    override fun getLayoutRes() = R.layout.dialog_common_rule

    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it holds no rule and closes.
        if (content == null) return dismiss()
        setupContent()
        initListener()
    }

    private fun setupContent() {
        binding.tvTitle.text = title
        binding.tvContent.run {
            // The fraction is truncated to whole pixels, so a 2000 px tall screen gives a 1200 px
            // text area.
            layoutParams.height = (ScreenUtils.getScreenHeight() * 0.60f).toInt()
            text = Html.fromHtml(content)
        }
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(::onCloseClick)
    }

    private fun onCloseClick(o : Any) {
        dismiss()
    }

}
