package com.a3733.cwbgamebox.bean

/**
 * Package name plus user id, with a pin-to-top flag that can change.
 */
data class BeanSandBoxSort(
    val packageName: String = "",
    val userId: Int = 0,
    var isTop: Boolean = false
)
