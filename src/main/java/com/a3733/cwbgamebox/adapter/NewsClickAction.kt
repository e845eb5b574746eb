/*
 * Opens a news section's action through JumpHelper, built from the bean's action code, id and
 * header title.
 */
package com.a3733.cwbgamebox.adapter

import app.account.UserManager
import app.promo.JumpHelper
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.ui.account.LoginActivity

class NewsClickAction(private val bean: UpHomeSelectIndex.DataBean, private val adapter: UpIndexItemAdapter) :
    () -> Unit {
    override fun invoke() {
        // action code 17 may be opened without logging in
        if (!UserManager.getInstance().isLoggedIn && bean.actionCode != 17) {
            LoginActivity.startForResult(adapter.activity);
            // On this path no action is built; only the login screen is started.
            return;
        }
        // Each tap builds a new BeanAction instead of reusing an earlier one.
        val action = BeanAction()
        action.actionCode = bean.actionCode
        action.extraId = bean.id
        action.text1 = bean.headerTitle
        JumpHelper.handleAction(adapter.activity, action)
    }
}
