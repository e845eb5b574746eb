package com.a3733.cwbgamebox.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.ui.BaseActivity

/**
 * Screen base whose layout is a data-binding layout; binding is set before init and initData run.
 */
abstract class BaseVBActivity<T : ViewDataBinding> : BaseActivity() {
    lateinit var binding: T

    override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.onCreateContentView(inflater, parent)
        // The !! throws if the layout is not a data-binding layout.
        binding = DataBindingUtil.bind(view)!!
        return view
    }

    /**
     * initData runs after super.onCreate has built the view, so binding is set by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    /** The trimmed text of an input. */
    fun getString(tv: TextView): String = getInputText(tv)

    /** Loads what the screen shows; runs after init. */
    open fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }
}
