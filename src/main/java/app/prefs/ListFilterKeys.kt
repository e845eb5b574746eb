package app.prefs

/**
 * 列表过滤与搜索相关的键名常量
 */
object ListFilterKeys {
    /**
     * 是否显示过滤条件
     */
    const val showFilterKey = "is_show_filter"

    /**
     * 是否显示搜索框
     */
    const val showSearchKey = "is_show_search"
}
