/*
 * Type codes kept as strings "1" to "5" and "10", compared as text.
 */
package app.codes

/**
 * 类型字符串常量
 */
object TypeCodes {
    const val typeOne = "1"
    const val typeTwo = "2"
    const val typeThree = "3"
    const val typeFour = "4"
    const val typeFive = "5"
    const val typeTen = "10"
}
