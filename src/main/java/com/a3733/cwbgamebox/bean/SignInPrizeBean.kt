package com.a3733.cwbgamebox.bean

/**
 * The status and button-text fields are var and can change after parsing.
 */
data class SignInPrizeBean(
    var button_text: String = "",
    val day: Int = 0,
    val id: String = "",
    val img: String = "",
    val info: String = "",
    var status: Int = 0,
    var vip_button_text: String = "",
    val vip_other_prize: Int = 0,
    var vip_status: Int = 0
)
