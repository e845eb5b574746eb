package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

data class GameSignInHomeData(
    val data: DataBean = DataBean()
) : JBeanBase() {
    /**
     * game_info and prize_info may be null; act_info always has a value, with times of zero when
     * missing.
     */
    data class DataBean(
        val act_info: Act_infoBean = Act_infoBean(),
        val bqcs: String = "",
        val game_info: BeanGame? = null,
        val head_desc: String = "",
        val prize_info: List<SignInPrizeBean>? = null,
        val rule_desc: String = ""
    ) {
        data class Act_infoBean(
            val end_time: Long = 0,
            val start_time: Long = 0,
            val top_bg_img: String = ""
        )
    }
}
