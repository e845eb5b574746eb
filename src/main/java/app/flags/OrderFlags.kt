package app.flags

/**
 * Order constants 0 and 1, inlined wherever they are used.
 */
object OrderFlags {
    const val ORDER_0 = 0
    const val ORDER_1 = 1
}
