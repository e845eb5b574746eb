package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * Holds only nested types; the empty ones carry no fields.
 */
class SimulatorConfigBean : JBeanBase() {
    class CheatDataBean

    data class InfoBean(
        val down_filename: String = "",
        val game_id: String = "",
        val info_exterior: List<GameDetailInfo>? = null,
        val info_internal: List<GameDetailInfo>? = null,
        val type: Int = 0,
        val type_dir: String = ""
    )

    class OneSkillDataBean

    /**
     * icon and iconUrl may be null; the other strings default to empty.
     */
    data class SaveBean(
        val avatar: String = "",
        val icon: String? = null,
        val iconUrl: String? = null,
        val nickname: String = "",
        val title: String = "",
        val user_id: String = "",
        val viewType: Int = 0
    )

    data class SaveDataBean(
        val data: DataBean = DataBean()
    ) {
        data class DataBean(
            val simulator_archive: List<SaveBean> = emptyList()
        )
    }

    class SelectLevelDataBean

    /**
     * margin and isSelected can change after parsing.
     */
    data class SimulatorTagBean(
        val content: String = "",
        var margin: Int = 0,
        var isSelected: Boolean = false
    )
}
