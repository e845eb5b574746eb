package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanSignIn(
    val data: List<BeanSignInList> = emptyList()
) : JBeanBase()
