package app.flags

/**
 * Two integer constants, 0 and 1, used as visibility values.
 */
object VisibilityFlags {
    const val VALUE_0 = 0
    const val VALUE_1 = 1
}
