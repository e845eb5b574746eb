package com.a3733.cwbgamebox.bean

//用户数据
data class BeanUserData(
    val is_money_card: Boolean = false, //是否安装快捷卡
    val is_svip: Boolean = false, //用户信息svip
    val is_sign: Boolean = false, //是否签到
    val game_type: String = "", //游戏类型
    val game_id: String = ""
)
