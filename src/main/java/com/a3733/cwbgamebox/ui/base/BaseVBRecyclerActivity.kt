package com.a3733.cwbgamebox.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.ui.BaseRecyclerActivity

/**
 * Paged-list screen base whose layout is a data-binding layout.
 */
abstract class BaseVBRecyclerActivity<T : ViewDataBinding> : BaseRecyclerActivity() {
    lateinit var binding: T

    /**
     * Set before onCreate by a screen that asks for its first page itself (from init, with
     * isAutoRefreshFirstTime false): the list starts out loading, so no next page is asked for
     * before the first one is in.
     */
    var presetFlag = false

    override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.onCreateContentView(inflater, parent)
        binding = DataBindingUtil.bind(view)!!
        // This runs inside super.onCreate, so presetFlag must be set before then.
        if (presetFlag) {
            // emptyLayout may be null; the recycler view is marked loading either way.
            emptyLayout?.startLoading(true)
            recyclerView.setLoading(true)
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so binding is not yet set here; read only the intent
        // and plain fields.
        initData()
        super.onCreate(savedInstanceState)
    }

    /** Reads what the screen was started with (its intent); runs first, before the toolbar and init use it. */
    open fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }
}
