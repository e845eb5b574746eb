package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import selection.SelectManager

data class BeanCloudFeedback(
    val data: List<DataBean>? = null
) : JBeanBase() {
    /**
     * A feedback row whose open state SelectManager sets and reads through the two overrides.
     */
    data class DataBean(
        val title: String? = null,
        val content: String? = null
    ) : SelectManager.Selectable {
        /** An open row shows its content. */
        @JvmField
        var isSelected: Boolean = false

        override fun isSelected(): Boolean = isSelected

        override fun setSelected(select: Boolean) {
            isSelected = select
        }
    }
}
