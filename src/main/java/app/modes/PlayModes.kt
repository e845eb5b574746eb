/*
 * Two integer play mode constants, 1 and 2, the same values ScreenModes uses.
 */
package app.modes

/**
 * 播放模式常量
 */
object PlayModes {
    const val modeOne = 1
    const val modeTwo = 2
}
