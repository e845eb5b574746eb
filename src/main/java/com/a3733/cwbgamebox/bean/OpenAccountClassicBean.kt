package com.a3733.cwbgamebox.bean

/**
 * A category entry with parent id pid; selected and title can change.
 */
data class OpenAccountClassicBean(
    val id: String = "",
    val pid: String = "",
    var selected: Boolean = false,
    var title: String = ""
)
