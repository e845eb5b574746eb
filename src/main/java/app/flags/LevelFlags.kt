package app.flags

/**
 * Three integer level constants, 0 through 2, inlined at compile time.
 */
object LevelFlags {
    const val LEVEL_0 = 0
    const val LEVEL_1 = 1
    const val LEVEL_2 = 2
}
