/*
 * Two integer screen mode constants, 1 and 2.
 */
package app.codes

/**
 * 屏幕模式常量
 */
object ScreenModes {
    const val modeOne = 1
    const val modeTwo = 2
}
