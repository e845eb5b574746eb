/*
 * Holds the number 25 as a string constant.
 */
package app.constants

/**
 * 常用代码数字常量
 */
object CodeConstants {
    const val codeTwentyFive = "25"
}
