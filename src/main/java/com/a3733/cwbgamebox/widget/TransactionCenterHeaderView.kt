/*
 * Shows a full-width header that holds an optional image above an optional tip text. Each
 * constructor inflates the same binding, sets match-parent width and wrap-content height, and
 * installs the binding root as content through the base view's setContentView. After construction,
 * setData fills both children and hides each one whose value is null or empty.
 */
package com.a3733.cwbgamebox.widget

import image.ImageLoader
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.databinding.ViewTransactionCenterHeaderBinding

class TransactionCenterHeaderView : BaseView {

    /**
     * This is assigned in every constructor, so it is ready before setData can be called.
     */
    lateinit var binding: ViewTransactionCenterHeaderBinding

    constructor(context: Context) : super(context) {
        binding = ViewTransactionCenterHeaderBinding.inflate(LayoutInflater.from(getContext()))
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setContentView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewTransactionCenterHeaderBinding.inflate(LayoutInflater.from(getContext()))
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setContentView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ViewTransactionCenterHeaderBinding.inflate(LayoutInflater.from(getContext()))
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setContentView(binding.root)
    }

    /**
     * 设置头部图片和提示文字
     */
    fun setData(image: String?, tips: String?) {
        if (image != null) {
            // The context is cast to Activity, so this view must be created with an Activity
            // context. An empty but non-null image string still reaches the loader, but the
            // visibility step below hides the view.
            ImageLoader.load(context as Activity, image, binding.ivImage, 0)
        }
        binding.tvTip.text = tips
        binding.ivImage.visibility = if (image.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvTip.visibility = if (tips.isNullOrEmpty()) View.GONE else View.VISIBLE
    }


}
