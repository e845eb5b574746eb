package com.a3733.cwbgamebox.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.ui.BaseTabActivity

/**
 * Tab screen base whose layout is a data-binding layout.
 */
abstract class BaseVBTabActivity<T : ViewDataBinding> : BaseTabActivity() {
    lateinit var binding: T

    override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.onCreateContentView(inflater, parent)
        // The !! throws if the layout is not a data-binding layout.
        binding = DataBindingUtil.bind(view)!!
        return view
    }

    /**
     * initData runs after super.onCreate, when binding is set, unlike BaseVBRecyclerActivity,
     * where it runs first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    /** Loads what the screen shows; runs after init. */
    open fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }
}
