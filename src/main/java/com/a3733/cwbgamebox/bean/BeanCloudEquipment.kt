package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

data class BeanCloudEquipment(
    var data: DataBean = DataBean()
) : JBeanBase() {
    data class DataBean(
        val info: BeanCloudEquipment.EquipmentBean? = null,
        val tip_text: String = ""
    )

    /**
     * One cloud device. game and screenshot may be null; game, screenshot, isSelected and title
     * can be reassigned after parsing.
     */
    data class EquipmentBean(
        val cloud_status: Int = 0,
        val expire_code: Int = 0,
        val expire_desc: String = "",
        val expire_time: Long = 0L,
        var game: BeanGame? = null,
        val id: String = "",
        var screenshot: String? = "",
        var isSelected: Boolean = false,
        var title: String = ""
    )
}
