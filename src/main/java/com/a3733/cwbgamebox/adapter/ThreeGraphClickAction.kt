/*
 * Passes a prebuilt BeanAction to JumpHelper with the adapter's activity each time it is invoked.
 */
package com.a3733.cwbgamebox.adapter

import app.promo.JumpHelper
import com.a3733.gamebox.bean.BeanAction

class ThreeGraphClickAction(private val adapter: UpIndexItemAdapter, private val action: BeanAction) :
    () -> Unit {
    override fun invoke() {
        JumpHelper.handleAction(adapter.activity, action)

    }
}
