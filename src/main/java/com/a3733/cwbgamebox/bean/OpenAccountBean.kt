package com.a3733.cwbgamebox.bean

/**
 * Serializable, so the type of ruleDocument, Rule_documentBean, is Serializable as well.
 */
data class OpenAccountBean(
    val area_text: String = "",
    val create_time: String = "",
    val current_price: String = "",
    val game_icon: String = "",
    val game_name: String = "",
    val id: String = "",
    val img: String = "",
    val is_first: Boolean = false,
    val price: String = "",
    val role_name: String = "",
    var ruleDocument: OpenAccountClassicInfo.Data.Rule_documentBean? = null
) : java.io.Serializable
