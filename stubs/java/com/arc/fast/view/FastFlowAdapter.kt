package com.arc.fast.view

import android.view.View

/**
 * Stand-in for FastFlowLayout's adapter: the item layout and data, how an item view is bound and
 * clicked, and the optional fold button (layout and listener). onFlodListener gets the fold button
 * and the state being entered (true = folded); returning true keeps the current state.
 */
class FastFlowAdapter<T>(
    val layoutId: Int,
    val list: List<T>,
    val onBind: (View, T, Int) -> Unit,
    val onClick: ((View, T, Int) -> Unit)? = null,
    val foldLayoutId: Int = 0,
    val onFlodListener: ((View, Boolean) -> Boolean)? = null,
)
