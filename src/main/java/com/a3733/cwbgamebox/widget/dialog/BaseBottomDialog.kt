package com.a3733.cwbgamebox.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment that rises from the bottom of the screen, full width, showing a data-binding
 * layout; initData runs once its view exists. Its height wraps the content unless setHeight sets
 * one.
 */
abstract class BaseBottomDialog<T : ViewDataBinding> : DialogFragment() {
    lateinit var binding: T
    /**
     * Kept here so onStart applies it again each time the dialog starts.
     */
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT

    abstract fun getLayoutRes(): Int

    abstract fun initData()

    fun setHeight(height: Int) {
        this.height = height
        // Before the dialog exists, dialog is null: only the stored height changes, and onStart
        // applies it later.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here; the fragment adds the root view itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is assigned before this point, so initData can use it. It runs again whenever
        // the view is recreated.
        initData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }
}
