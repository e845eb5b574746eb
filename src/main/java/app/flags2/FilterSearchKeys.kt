package app.flags2

/**
 * 过滤和搜索相关的键名常量
 */
object FilterSearchKeys {

    // ========== 过滤和搜索开关 ==========
    /**
     * 是否显示过滤
     */
    const val showFilterKey = "is_show_filter"

    /**
     * 是否显示搜索
     */
    const val showSearchKey = "is_show_search"
}
