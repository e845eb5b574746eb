package app.flags

/**
 * Toggle constants: ON is 1 and OFF is 0.
 */
object ToggleFlags {
    /** 开关打开 */
    const val ON = 1
    /** 开关关闭 */
    const val OFF = 0
}
