/*
 * Applies a successful card claim to its Gift648CodeButton: stores the returned cardpass on the
 * button's card, hands it to onGetCodeListener, refreshes the button's label and toasts msg.
 */
package com.a3733.cwbgamebox.widget

import android.app.Activity
import util.ToastUtil
import app.clone.GameActionUtils
import com.a3733.gamebox.bean.BeanCard

class CodeCallback(private val button: Gift648CodeButton) : GameActionUtils.CardCallback {
    override fun onSuccess(bean: BeanCard?, msg: String?) {
        button.card?.cardpass = bean?.cardpass
        button.onGetCodeListener?.invoke(button.card?.cardpass)
        button.card?.let { button.refresh(it) }
        ToastUtil.show(button.context as Activity, msg)
    }

}
