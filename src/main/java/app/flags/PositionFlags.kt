package app.flags

/**
 * Position constants 0 and 1, held as compile-time integers.
 */
object PositionFlags {
    /** 位置 0 */
    const val POSITION_0 = 0
    /** 位置 1 */
    const val POSITION_1 = 1
}
