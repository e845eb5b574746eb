/*
 * Shows an empty or error placeholder made of an icon, a message and two buttons, and reports taps
 * on the whole view to a retry listener. Each show method sets all four parts, so calling one
 * fully replaces the state left by the previous call. The methods differ in icon, default text and
 * which button is visible. showError also checks connectivity to choose between a no-network state
 * and a generic error state.
 */
package com.a3733.cwbgamebox.widget

import listener.RetryListener

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import util.NetworkUtils2

import cn.luhaoming.libraries.widget.BaseView

import com.a3733.gamebox.databinding.LayoutNewCommonEmptyTopBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

/**
 * 空界面显示控件
 */
@SuppressLint("CheckResult")
class CommonEmptyTopLayout : BaseView {
    /**
     * Inflated before the constructor bodies run, so initListeners works against existing views.
     */
    val binding = LayoutNewCommonEmptyTopBinding.inflate(LayoutInflater.from(context)).apply {
        setContentView(this.root)
    }

    @JvmOverloads
    constructor(context: Context) : super(context) {
        initListeners()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initListeners()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initListeners()
    }

    var mOnRetryListener: RetryListener? = null

    @SuppressLint("CheckResult")
    fun initListeners() {
        // Clicks anywhere on this view, not only on btnRetry, call the listener. With no listener
        // set they do nothing, and clicks within 500 ms of a passed one are dropped.
        RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mOnRetryListener?.onRetry()
        }
    }

    fun showEmpty(text: String?) {
        binding.ivIcon.setImageResource(R.mipmap.ic_common_empty)
        // A null text falls back to a fixed default message.
        binding.tvMsg.text = text ?: "暂无数据"
        binding.btnRetry.setVisibility(View.GONE)
        binding.btnCommon.setVisibility(View.VISIBLE)
    }

    fun showCommentEmpty(text: String?, onToCommentClickListener: () -> Unit) {
        binding.ivIcon.setImageResource(R.mipmap.ic_common_empty)
        binding.tvMsg.text = text ?: "暂无数据"
        binding.btnRetry.setVisibility(View.GONE)
        binding.btnCommon.setVisibility(View.VISIBLE)
        // The callback runs on btnCommon taps, throttled to one per 500 ms.
        RxView.clicks(binding.btnCommon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onToCommentClickListener()
        }
    }

    /**
     * 显示没有数据
     * @param text 空消息显示
     * @param resId 空消息图片显示, 0 显示默认图片
     */
    fun showEmpty(text: String?, resId: Int = 0) {
        // From Kotlin, showEmpty(text) with one argument resolves to the one-parameter overload,
        // which shows btnCommon. This overload is reached only by passing resId; a resId of 0
        // picks the default icon, and both buttons are hidden.
        binding.ivIcon.setImageResource(if (resId == 0) R.mipmap.ic_common_empty else resId)
        binding.tvMsg.text = text ?: "暂无数据"
        binding.btnRetry.setVisibility(View.GONE)
        binding.btnCommon.setVisibility(View.GONE)
    }

    fun showGameDetailCommentEmpty(text: String?) {
        binding.ivIcon.setImageResource(R.mipmap.ic_common_empty)
        binding.tvMsg.text = text ?: "暂无数据"
        binding.btnRetry.setVisibility(View.GONE)
        binding.btnCommon.setVisibility(View.GONE)
    }

    fun showEmpty2(text: String?) {
        binding.ivIcon.setImageResource(R.mipmap.ic_common_empty)
        binding.tvMsg.text = text ?: "暂无数据"
        binding.btnRetry.setVisibility(View.GONE)
        binding.btnCommon.setVisibility(View.GONE)
    }

    fun showError(text: String?) {
        var errMsg = text
        // When offline, the no-network icon and string replace whatever text was given.
        if (!NetworkUtils2.isConnected(context, false)) {
            binding.ivIcon.setImageResource(R.mipmap.ic_common_no_network)
            errMsg = context.getString(R.string.network_disconnected)
        } else {
            binding.ivIcon.setImageResource(R.mipmap.ic_common_error)
        }
        // The fixed fallback message is used only when the device is online and text is null,
        // since the offline branch always sets errMsg.
        binding.tvMsg.text = errMsg ?: "出错了，请刷新后查看"
        binding.btnRetry.setVisibility(View.VISIBLE)
        binding.btnCommon.setVisibility(View.GONE)
    }

}
