/*
 * Shows rule text, given as HTML, in a bottom sheet with a fixed-height text area, and makes its
 * links coloured and clickable. A link with an http address opens a web page, and any other link
 * opens the VIP recharge screen.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import util.FastClickUtil
import app.promo.JumpHelper
import com.a3733.gamebox.databinding.DialogClockInRuleBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.URLSpanUtil
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

// 打卡规则提示
class ClockInRuleDialog(private val mActivity: AppCompatActivity? = null, private val content: String? = null) :
    BaseBottomDialog<DialogClockInRuleBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_clock_in_rule
    }

    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it holds no rule and closes.
        if (mActivity == null) return dismiss()
        showContent()
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? -> onCloseClick(o) }
    }

    private fun onCloseClick(o: Any?) {
        dismiss()
    }

    private fun showContent() {
        // The height is 70% of the screen width, for example 756 px on a 1080 px wide screen.
        binding.tvContent.layoutParams.height = (ScreenUtils.getScreenWidth() * 0.7f).toInt()
        binding.tvContent.text = Html.fromHtml(content)
        URLSpanUtil.process(binding.tvContent, Color.parseColor("#686EFF"), true) { s: String? ->
            onUrlClick(s)
        }
    }

    private fun onUrlClick(url: String?) {
        // Repeated quick taps are ignored.
        if (FastClickUtil.isFastClick()) return
        // An empty link, or one that does not start with "http", opens VIP recharge for a result
        // with request code 101 instead of a web page.
        if (url.isNullOrEmpty() || !url.startsWith("http")) { // 需要做协议判空
            JumpHelper.openVipRechargeForResult(mActivity, 101)
        } else {
            WebViewActivity.startNoToolBar(mActivity, url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }
}
