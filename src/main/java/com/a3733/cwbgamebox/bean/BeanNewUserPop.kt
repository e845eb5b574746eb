/*
 * Response holder whose optional data carries an image and a title, both nullable.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanNewUserPop(
    val data: DataBean?
) : JBeanBase() {

    data class DataBean(
        val image: String?,
        val title: String?
    )
}
