/*
 * Wraps one badge and its user in a JBeanBase response, where user has no default.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanBase

data class BeanBadgeData(
    val data: DataBean? = null
) : JBeanBase() {

    data class DataBean(
        val badge: BeanBadge.BeanBadgeItem? = null,
        val user: BeanUser?
    )

}
