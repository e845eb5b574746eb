/*
 * Takes a sandbox section's fold state, stores it on the adapter, passes it with the row position
 * to the listener if one is set, then lays the holder out again from the bean.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.UpHomeSelectIndex

class SandBoxUnfoldAction(
    private val adapter: UpIndexItemAdapter,
    private val position: Int,
    private val holder: UpIndexItemAdapter.SandBoxHolder,
    private val bean: UpHomeSelectIndex.DataBean
) : (Boolean) -> Unit {
    override fun invoke(isUnfold: Boolean) {
        adapter.sandBoxIsUnfold = isUnfold
        adapter.sandBoxUnfoldListener?.invoke(isUnfold, position)
        holder.updateLayout(bean)
    }
}
