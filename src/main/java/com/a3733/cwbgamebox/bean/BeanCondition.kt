package com.a3733.cwbgamebox.bean

/**
 * A condition as an int type code and a value kept as a string.
 */
data class BeanCondition(
    val condition_type: Int = 0,
    val condition_value: String = ""
)
