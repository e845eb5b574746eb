/*
 * A single constant, 1, marks the enabled or switched-on state.
 */
package app.flags

object EnabledFlags {
    /** 已启用/已开启 */
    const val ENABLED = 1
}
