/*
 * Response bean whose optional data carries one badge item.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanUserInfoExt(val data: DataBean? = null) : JBeanBase() {
    data class DataBean(val badge: BeanBadge.BeanBadgeItem? = null)
}
