package com.a3733.cwbgamebox.adapter

import android.app.Activity
import com.a3733.gamebox.bean.UpHomeSelectIndex

/**
 * Routes a companion item through the adapter's shared static openAction.
 */
class CompanionRouteAction(private val activity: Activity, private val bean: UpHomeSelectIndex.DataBean) : () -> Unit {
    override fun invoke() {
        UpIndexItemAdapter.openAction(activity, bean)
    }
}
