package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * data is a list at the top level, empty when missing.
 */
data class OpenAccountInfo(
    val data: List<OpenAccountBean> = emptyList()
) : JBeanBase()
