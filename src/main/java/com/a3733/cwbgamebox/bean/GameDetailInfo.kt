package com.a3733.cwbgamebox.bean

/**
 * A key with a title and a value; title and value can be reassigned.
 */
data class GameDetailInfo(
    val key: String = "",
    var title: String = "",
    var value: String = ""
)
