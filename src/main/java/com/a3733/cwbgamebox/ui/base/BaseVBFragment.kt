/*
 * Base fragment that inflates layoutId through data binding, uses its root as rootView and calls
 * onViewCreated itself before handing off to BaseFragment.onCreateView. binding is lateinit, so
 * touching it before onCreateView throws.
 */
package com.a3733.cwbgamebox.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.ui.BaseFragment

abstract class BaseVBFragment<T : ViewDataBinding> : BaseFragment() {
    lateinit var binding: T
    /**
     * Runs block on the current binding and returns it for chaining.
     */
    fun withBinding(block: (T) -> Unit): T {
        block(binding)
        return binding
    }

    override fun initData() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be set before onViewCreated, because subclasses use binding there.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        rootView = binding.root
        onViewCreated(rootView, container, savedInstanceState)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding leaves the field set, so binding still points at the old views until the next
        // onCreateView replaces it.
        binding.unbind()
    }


}
