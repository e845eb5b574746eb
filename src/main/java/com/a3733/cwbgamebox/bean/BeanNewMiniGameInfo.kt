/*
 * Response holder whose data carries a header title and subtitle, an optional head_game with its
 * own game_list, and a tab_list whose entries each require a non-null id.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

data class BeanNewMiniGameInfo(
    val data: DataBean?
) : JBeanBase() {
    data class DataBean(
        val head_game: BeanHeadGame?,
        val tab_list: List<BeanTab>?,
        var head_subtitle: String?,
        var head_title: String?
    ) {
    }

    /**
     * type falls back to 0 when omitted; the remaining fields may be null.
     */
    data class BeanHeadGame(
        var type: Int = 0,
        var title: String?,
        var title_img: String?,
        var game_list: List<BeanGame>?
    )

    data class BeanTab(
        var title: String?,
        var subtitle: String?,
        var title_img: String?,
        var id: String,
    )
}
