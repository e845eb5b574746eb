package app.flags

/**
 * A single state constant: state one is 1.
 */
object StateFlags {
    /** 状态一 */
    const val STATE_1 = 1
}
