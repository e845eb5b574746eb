package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanSandboxSdkInfo(
    var data: DataBean = DataBean(),
    val newPlugin: NewPluginBean = NewPluginBean()
) : JBeanBase() {
    data class BeanInfo(
        val down_url: String = "",
        val is_force: String = "",
        val update_msg: String = "",
        val version: Int = 0
    )

    data class DataBean(
        val info: BeanInfo = BeanInfo()
    )

    data class NewPluginBean(
        val downloadUrl: String = ""
    )
}
