/*
 * Inflates LoadSearchBeforeBinding and installs its root as this BaseView's content. Beyond that,
 * it only exposes the binding and a retry listener field for callers.
 */
package com.a3733.cwbgamebox.widget

import listener.RetryListener

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import cn.luhaoming.libraries.widget.BaseView

import com.a3733.gamebox.databinding.LoadSearchBeforeBinding

class CommonLoadLayout : BaseView {
    val binding = LoadSearchBeforeBinding.inflate(LayoutInflater.from(context)).apply {
        setContentView(this.root)
    }

    var mOnRetryListener: RetryListener? = null

    @JvmOverloads
    constructor(context: Context) : super(context) {
        // initViews runs after the binding exists and currently sets nothing up.
        initViews()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    @SuppressLint("CheckResult")
    fun initViews() {

    }
}
