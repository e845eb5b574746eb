/*
 * Extends the base response with nullable data that groups top statistics, banners and tabs.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanIndexIndex

data class BeanMyGameData(
    val data: DataBean?
) : JBeanBase() {
    data class DataBean(
        val top: TopBean?,
        val banner: List<JBeanIndexIndex.BannerBean>?,
        val tab_list: List<BeanUpHomeTab.ShowInfoBean>?
    )

    /**
     * Here unit gets the hours label only when the constructor call omits it; an explicit null
     * stays null.
     */
    data class TopBean(
        val play_game: Int,
        val collect_count: Int,
        val play_times: String?,
        val unit: String? = "小时",
    )
}
