/*
 * Makes a recent-play section's header open a jump: a new BeanAction is filled from the bean's
 * action code, id and header title and passed to JumpHelper with the adapter's activity.
 */
package com.a3733.cwbgamebox.adapter

import app.promo.JumpHelper
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.UpHomeSelectIndex

class NetGameRecentPlayAction(private val bean: UpHomeSelectIndex.DataBean, private val adapter: UpIndexItemAdapter) :
    () -> Unit {
    override fun invoke() {
        val action = BeanAction()
        action.actionCode = bean.actionCode
        action.extraId = bean.id
        action.text1 = bean.headerTitle
        JumpHelper.handleAction(adapter.activity, action)
    }
}
