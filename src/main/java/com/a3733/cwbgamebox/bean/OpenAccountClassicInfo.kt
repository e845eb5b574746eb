package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class OpenAccountClassicInfo(
    val data: Data = Data()
) : JBeanBase() {
    data class Data(
        val area_text: List<OpenAccountClassicServerBean> = emptyList(),
        val cate: String = "",
        val rule_document: Rule_documentBean = Rule_documentBean(),
        val sub_cate: String = ""
    ) {
        data class Rule_documentBean(
            val rule_description: String = "",
            val buying_remarks: String = "",
            val notice_to_buyers: String = ""
        )
    }

    class RuleDocument
}
