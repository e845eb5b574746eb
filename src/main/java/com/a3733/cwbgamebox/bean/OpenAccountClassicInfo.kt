package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class OpenAccountClassicInfo(
    val data: Data = Data()
) : JBeanBase() {
    data class Data(
        val area_text: List<OpenAccountClassicServerBean> = emptyList(),
        val cate: List<OpenAccountClassicBean>? = null,
        val rule_document: Rule_documentBean? = null,
        val sub_cate: List<OpenAccountClassicBean>? = null
    ) {
        /**
         * Serializable because OpenAccountBean, which is Serializable, holds one of these.
         */
        data class Rule_documentBean(
            val rule_description: String = "",
            val buying_remarks: String = "",
            val notice_to_buyers: String = ""
        ) : java.io.Serializable
    }

    /**
     * Has the same fields as Rule_documentBean, but is a separate type that is not Serializable.
     */
    data class RuleDocument(
        val rule_description: String = "",
        val buying_remarks: String = "",
        val notice_to_buyers: String = ""
    )
}
