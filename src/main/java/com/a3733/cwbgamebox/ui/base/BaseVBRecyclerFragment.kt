/*
 * Recycler-list version of the data-binding base. It keeps the same inflate-then-onViewCreated
 * order, adds an optional top offset read from fragment arguments, and provides a helper that
 * shows the refresh indicator while reloading.
 */
package com.a3733.cwbgamebox.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.ui.BaseRecyclerFragment

abstract class BaseVBRecyclerFragment<T : ViewDataBinding> : BaseRecyclerFragment() {
    lateinit var binding: T

    fun withBinding(block: (T) -> Unit): T {
        block(binding)
        return binding
    }

    override fun initData() {
    }

    /**
     * These defaults apply when no arguments are set: full screen with no offset.
     */
    var height: Int = 0
    var isFullScreen: Boolean = true

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // When a bundle is present, missing keys read as false and 0. A bundle without
        // is_full_screen therefore turns the padding step on, with a height of 0.
        arguments?.let {
            isFullScreen = it.getBoolean("is_full_screen")
            height = it.getInt("height")
        }
        if (!isFullScreen) {
            // For example, is_full_screen false and height 120 give a top padding of 120 px, and
            // the left, right and bottom padding are reset to 0.
            binding.root.setPadding(0, height, 0, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding and rootView are assigned before onViewCreated because onViewCreated above pads
        // binding.root.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        rootView = binding.root
        onViewCreated(rootView, container, savedInstanceState)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun autoAnimationRefresh() {
        // refreshLayout may be null, and then onRefresh still runs, only without the spinner.
        refreshLayout?.isRefreshing = true
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.unbind()
    }
}
