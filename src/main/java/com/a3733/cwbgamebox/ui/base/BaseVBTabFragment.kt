/*
 * Tab-fragment version of the data-binding base: it inflates layoutId, sets rootView and calls
 * onViewCreated before BaseTabFragment.onCreateView, then unbinds in onDestroyView.
 */
package com.a3733.cwbgamebox.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.ui.BaseTabFragment

abstract class BaseVBTabFragment<T : ViewDataBinding> : BaseTabFragment() {
    lateinit var binding: T

    /**
     * Only valid after onCreateView has assigned binding, since earlier calls throw from the
     * lateinit access.
     */
    fun withBinding(block: (T) -> Unit): T {
        block(binding)
        return binding
    }

    override fun initData() {
    }

    var isIgnoreReportStatistics = false; //是否忽略统计

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before onViewCreated so subclasses can access binding inside it.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        rootView = binding.root
        onViewCreated(rootView, container, savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown. binding is not cleared, so it must not be used again until
        // onCreateView reassigns it.
        binding.unbind()
    }
}
