package com.a3733.cwbgamebox.bean

/**
 * One sign-in entry; start_time and end_time are longs, zero when missing.
 */
data class BeanSignInList(
    val desc: String = "",
    val end_time: Long = 0L,
    val game_classid: String = "",
    val game_id: String = "",
    val game_subtitle: String = "",
    val game_title: String = "",
    val game_titlepic: String = "",
    val start_time: Long = 0L,
    val click_id: String = ""
)
