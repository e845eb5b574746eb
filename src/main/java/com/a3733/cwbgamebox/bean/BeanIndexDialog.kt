/*
 * Wraps a nullable list of dialog entries, each with an id, type codes, update time and optional
 * new-user or action payloads.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanAction

data class BeanIndexDialog(
    val data: List<BeanDialog>?,
) {
    data class BeanDialog(
        val id: String? = null,
        val type: Int = 0,
        val pop_type: Int = 0,
        val update_time: Long = 0,
        val new_user_info: BeanNewUserPop.DataBean?,
        val act_info: BeanAction?
    )
}
