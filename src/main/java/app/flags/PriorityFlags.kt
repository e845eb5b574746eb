package app.flags

/**
 * Priority constants 0, 1 and 2, held as compile-time integers.
 */
object PriorityFlags {
    const val PRIORITY_0 = 0
    const val PRIORITY_1 = 1
    const val PRIORITY_2 = 2
}
