/*
 * A view showing a promotional strip with caller-supplied text, whose tap leads to the recharge
 * flow from JumpHelper.openVipRecharge. Each constructor inflates the binding and gives the strip
 * a rounded background. It then calls initListeners, which is empty. setDataAndUI shows the strip
 * only for non-empty text and wires its click: a logged-out user is sent to LoginActivity,
 * otherwise the recharge page opens.
 */
package com.a3733.cwbgamebox.widget

import app.account.UserManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.databinding.LayoutDetailSvipBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.DrawableUtils
import app.promo.JumpHelper
import util.DensityUtil
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class DetailSvipLayout : BaseView {

    val binding: LayoutDetailSvipBinding

    constructor(context: Context) : super(context) {
        binding = LayoutDetailSvipBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setSvipBackground()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutDetailSvipBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setSvipBackground()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding = LayoutDetailSvipBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setSvipBackground()
        initListeners()
    }

    private fun initListeners() {
    }

    fun setDataAndUI(mActivity: Activity, svipText: String?) {
        // TextUtils.isEmpty is true for both null and "", so either hides the strip.
        if (!TextUtils.isEmpty(svipText)) {
            binding.svipLayout.visibility = View.VISIBLE
            binding.ivSvipText.text = svipText
        } else {
            binding.svipLayout.visibility = View.GONE
        }

        // throttleFirst keeps the first tap in each 1000 ms window, so repeated taps open only one
        // screen.
        RxView.clicks(binding.svipLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // The login state is read at tap time, so logging in after setDataAndUI still
                // leads straight to recharge on the next tap.
                if (!UserManager.getInstance().isLoggedIn) {
                    LoginActivity.start(mActivity)
                    return@subscribe
                }
                JumpHelper.openVipRecharge(mActivity)
            }
    }

    private fun setSvipBackground() {
        // The background is a rounded rectangle in color_FFF7E3 with an 8 dp corner radius
        // converted to pixels.
        binding.svipLayout.setBackground(
            DrawableUtils.createRoundRect(
                context.resources.getColor(R.color.color_FFF7E3), DensityUtil.dp2px(8f).toFloat()
            )
        )
    }
}
