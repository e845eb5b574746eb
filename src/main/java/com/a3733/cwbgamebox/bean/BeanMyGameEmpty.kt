/*
 * Empty-state settings: message, icon, button text, login and permission flags, and an optional
 * click callback.
 */
package com.a3733.cwbgamebox.bean

data class BeanMyGameEmpty(
    val firstId: Int,
    val msg: String?,
    val icon: Int,
    val btnText: String?,
    val isNeedLogin: Boolean,
    val isApplyPermission: Boolean,
    val onBtnClick: (() -> Unit)?
)
