package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class RebateInfo(
    val data: Data = Data()
) : JBeanBase() {
    /**
     * Every nested part has a default, so a missing block reads as empty strings, zero and an
     * empty list.
     */
    data class Data(
        val activity: ActivityBean = ActivityBean(),
        val game_name: String = "",
        val mActivity: String = "",
        val text_info: Text_infoBean = Text_infoBean(),
        val username: String = "",
        val xiaohao_list: List<Xiaohao_listBean> = emptyList()
    ) {
        /**
         * recharge_type is an int code, zero when missing.
         */
        data class ActivityBean(
            val recharge_type: Int = 0,
            val title: String = ""
        )

        data class Text_infoBean(
            val prompt: PromptBean = PromptBean(),
            val rule_description: String = ""
        ) {
            /**
             * One prompt string per key, each empty when missing.
             */
            data class PromptBean(
                val area: String = "",
                val game: String = "",
                val gm: String = "",
                val pay_time: String = "",
                val phone: String = "",
                val remarks: String = "",
                val reward: String = "",
                val role_id: String = "",
                val role_name: String = "",
                val xh: String = ""
            )
        }

        data class Xiaohao_listBean(
            val id: String = "",
            val nickname: String = ""
        )
    }
}
