package constants

/**
 * @Desc : 通用页面状态常量.
 */
object StateConstants {

    /**
     * 无数据状态
     */
    const val STATE_NONE = 0

    /**
     * 第一个页面
     */
    const val STATE_FIRST = 1

    /**
     * 第二个页面
     */
    const val STATE_SECOND = 2
}
