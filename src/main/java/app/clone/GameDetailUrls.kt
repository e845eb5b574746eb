package app.clone

/**
 * 游戏详情页地址。
 */
const val DETAIL_URL = "https://m.apphost.example/jump_detail/"
