package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanIndexIndex

/**
 * data is a top-level list of sections, each with banners, games and a title.
 */
class BeanToolbox(
    val data: List<BeanToolboxList> = emptyList()
) : JBeanBase() {
    data class BeanToolboxList(
        val banner: List<JBeanIndexIndex.BannerBean> = emptyList(),
        val game_list: List<BeanGame> = emptyList(),
        val title: String = ""
    )
}
