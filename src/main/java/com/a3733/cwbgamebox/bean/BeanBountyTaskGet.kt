/*
 * Adds one nullable, mutable data field on top of JBeanBase.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanBountyTaskGet(
    var data: DataBean?
): JBeanBase() {

}
