package app.flags

/**
 * Status constants 0 and 1, held as compile-time integers.
 */
object StatusFlags {
    const val STATUS_0 = 0
    const val STATUS_1 = 1
}
