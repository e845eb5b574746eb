/*
 * Integer action constants 0 and 1, inlined wherever they are referenced.
 */
package app.flags

object ActionFlags {
    /** 动作 0 */
    const val ACTION_0 = 0
    /** 动作 1 */
    const val ACTION_1 = 1
}
