package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class JBeanToolBoxIndex(
    val data: DataBean? = null
) : JBeanBase() {
    /**
     * toolBoxList may be null; its items are ToolBoxBean.
     */
    data class DataBean(
        val toolBoxList: List<ToolBoxBean>? = null
    )
}
