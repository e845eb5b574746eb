package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class OpenAccountClassicInfo(
    val data: Data = Data()
) : JBeanBase() {
    data class Data(
        val area_text: List<OpenAccountClassicServerBean> = emptyList(),
        val cate: String = "",
        val rule_document: RuleDocument = RuleDocument(),
        val sub_cate: String = ""
    )

    data class RuleDocument(
        val rule_description: String = "",
        val buying_remarks: String = "",
        val notice_to_buyers: String = ""
    )
}
