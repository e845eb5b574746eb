package com.a3733.cwbgamebox.bean

/**
 * A server area label with a selected flag that can change.
 */
data class OpenAccountClassicServerBean(
    var area_text: String = "",
    var selected: Boolean = false
)
