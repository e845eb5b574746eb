package app.flags

/**
 * Mode constants: mode one is 1 and mode two is 2.
 */
object ModeFlags {
    /** 模式一 */
    const val MODE_1 = 1
    /** 模式二 */
    const val MODE_2 = 2
}
