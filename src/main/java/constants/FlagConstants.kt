package constants

/**
 * @Desc  : 通用开关状态.
 */
object FlagConstants {

    /**
     * 开关打开
     */
    const val FLAG_ON = 1

    /**
     * 开关关闭
     */
    const val FLAG_OFF = 0
}
