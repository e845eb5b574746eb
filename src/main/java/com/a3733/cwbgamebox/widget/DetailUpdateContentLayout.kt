/*
 * Shows a game's update notes in a single inflated text view. The constructors only attach the
 * binding and call the empty initViews and initListeners hooks, so setDataAndUI is the only way
 * content gets in.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.databinding.LayoutDetailUpdateContentBinding

@SuppressLint("CheckResult", "SetTextI18n")
class DetailUpdateContentLayout : BaseView {

    /**
     * Inflated while the properties initialise, so it is ready when the constructor bodies call
     * setContentView.
     */
    val binding = LayoutDetailUpdateContentBinding.inflate(LayoutInflater.from(getContext()))

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setContentView(binding.root)
        initViews()
        initListeners()
    }

    fun initViews() {

    }

    fun initListeners() {

    }

    fun setDataAndUI(updateContent: String?) {
        // A null or empty string is ignored, so whatever text was set before stays visible.
        if (!TextUtils.isEmpty(updateContent)) {
            binding.tvContent.text = updateContent
        }
    }
}
