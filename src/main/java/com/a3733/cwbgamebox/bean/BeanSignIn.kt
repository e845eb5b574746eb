package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanSignIn(
    val data: DataBean? = null
) : JBeanBase() {
    /**
     * list may be null as well as data; its items are BeanSignInList.
     */
    data class DataBean(
        val list: List<BeanSignInList>? = null
    )
}
