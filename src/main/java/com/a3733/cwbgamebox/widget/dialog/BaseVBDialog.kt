package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.juliang.yzb.R

/**
 * Dialog whose layout is a data-binding layout. The binding exists once the dialog is
 * constructed; initView and initListener run when it is first shown. The window is getWidth()
 * wide (by default the screen less getHorizontalMargin() dp on each side) and getHeight() high.
 */
abstract class BaseVBDialog<T : ViewDataBinding> @JvmOverloads constructor(
    activity: Activity,
    themeResId: Int = R.style.HMDialog
) : AppCompatDialog(activity, themeResId) {
    @JvmField
    val binding: T = DataBindingUtil.inflate(LayoutInflater.from(activity), getLayoutRes(), null, false)

    init {
        setContentView(binding.root)
    }

    abstract fun getLayoutRes(): Int

    abstract fun initView()

    abstract fun initListener()

    /** Side margin in dp used by the default width. */
    open fun getHorizontalMargin(): Float = 40f

    open fun getWidth(): Int {
        val metrics = context.resources.displayMetrics
        // Example: 1080px wide, density 3, margin 40dp gives 1080 − 240 = 840px.
        return metrics.widthPixels - (2 * getHorizontalMargin() * metrics.density).toInt()
    }

    open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Sizes and places the window. */
    open fun setStyle() {
        // Without a window, the theme's size and position stay.
        window?.let {
            val attributes = it.attributes
            attributes.gravity = Gravity.CENTER
            attributes.width = getWidth()
            attributes.height = getHeight()
            it.attributes = attributes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once, on the first show. The window is sized before the views are set up.
        setStyle()
        initView()
        initListener()
    }
}
