package com.a3733.cwbgamebox.bean

/**
 * Unlike the other selection flags here, isSelected is a val; change it through copy.
 */
data class BeanToolboxCate(
    val isSelected: Boolean = false,
    val title: String = ""
)
