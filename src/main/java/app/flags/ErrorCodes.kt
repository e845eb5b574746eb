package app.flags

/**
 * Integer error codes from 10000 to 10005; 10004 has no constant.
 */
object ErrorCodes {
    const val CODE_10000 = 10000
    const val CODE_10001 = 10001
    const val CODE_10002 = 10002
    const val CODE_10003 = 10003
    const val CODE_10005 = 10005
}
