package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class CreateBuyGameOrder2(
    var data: DataBean = DataBean()
) : JBeanBase() {
    /**
     * An order result in several link or page forms; any missing one reads as empty.
     */
    data class DataBean(
        val alipay_url: String = "",
        val html: String = "",
        val param_url: String = "",
        val qrCode: String = "",
        val url: String = ""
    )
}
