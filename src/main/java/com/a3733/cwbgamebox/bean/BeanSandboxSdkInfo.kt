package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanSandboxSdkInfo(
    var data: DataBean = DataBean(),
    val newPlugin: NewPluginBean = NewPluginBean()
) : JBeanBase() {
    data class BeanInfo(
        val down_url: String = "",
        @get:JvmName("getIsForce") val is_force: Int = 0,
        val update_msg: String = "",
        val version: Int = 0
    ) {
        /**
         * Returns the same value as getIsForce.
         */
        fun is_force(): Int = is_force
    }

    data class DataBean(
        val info: BeanInfo = BeanInfo()
    )

    data class NewPluginBean(
        val downloadUrl: String = ""
    )
}
