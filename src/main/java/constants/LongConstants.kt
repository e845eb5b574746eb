package constants

/**
 * @Desc : Long常量
 */
object LongConstants {

    /**
     * 数据默认偏移量
     */
    const val DEFAULT_OFFSET : Long = -100
}
