package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * The device list uses the same item type as BeanCloudEquipment; available_devices and list can be
 * replaced.
 */
data class BeanCloudOnHook(
    var data: DataBean = DataBean()
) : JBeanBase() {
    data class DataBean(
        var available_devices: Int = 0,
        val btn_text: String = "",
        val free_time: Int = 0,
        var list: List<BeanCloudEquipment.EquipmentBean> = emptyList(),
        val loading_tip: String = "",
        val new_user: Boolean = false,
        val pay_url: String = "",
        val quit_tip: String = "",
        val tip_text: String = "",
        val text1: String = "",
        val text2: String = "",
        val text: List<Peculiarity> = emptyList()
    )

    /**
     * One entry of text: an icon URL and two text lines.
     */
    data class Peculiarity(
        val icon_url: String = "",
        val text1: String = "",
        val text2: String = ""
    )
}
