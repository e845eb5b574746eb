package com.a3733.cwbgamebox.bean

/**
 * isSelect is the only field that can change; the rest stay as sent.
 */
data class ToolBoxBean(
    val action_code: Int = 0,
    val desc: String = "",
    val icon: String = "",
    val is_apply: Boolean = false,
    var isSelect: Boolean = false,
    val title: String = "",
    val txt: String = "",
    val video_thumb: String = "",
    val video_url: String = ""
)
