package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanGift648Log(
    val data: DataBean = DataBean()
) : JBeanBase() {
    /**
     * The colours in configs are strings as sent; num and rule_text read as zero and empty when
     * missing.
     */
    data class DataBean(
        val configs: ConfigsBean = ConfigsBean(),
        val list: List<ListBean> = emptyList(),
        val num: Int = 0,
        val rule_text: String = ""
    ) {
        data class ConfigsBean(
            val get_game_color: String = "",
            val get_time_color: String = "",
            val bg_color: String = "",
            val titleimg: String = ""
        )

        /**
         * One log row: a game title and a nickname.
         */
        data class ListBean(
            val game_title: String = "",
            val nickname: String = ""
        )
    }
}
