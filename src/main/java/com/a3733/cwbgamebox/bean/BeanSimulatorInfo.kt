package com.a3733.cwbgamebox.bean

/**
 * A download URL and an int version; version can be reassigned after parsing.
 */
data class BeanSimulatorInfo(
    val down_url: String = "",
    var version: Int = 0
)
