package app.flags

/**
 * Result constants 0 and 1, held as compile-time integers.
 */
object ResultFlags {
    /** 结果为 0 */
    const val RESULT_0 = 0
    /** 结果为 1 */
    const val RESULT_1 = 1
}
