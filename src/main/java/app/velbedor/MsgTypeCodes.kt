package app.velbedor

/**
 * Message type codes are kept as decimal strings, not ints, so they match text values; 8 has no
 * entry.
 */
object MsgTypeCodes {
    const val TYPE_0 = "0"
    const val TYPE_1 = "1"
    const val TYPE_2 = "2"
    const val TYPE_3 = "3"
    const val TYPE_4 = "4"
    const val TYPE_5 = "5"
    const val TYPE_6 = "6"
    const val TYPE_7 = "7"
    const val TYPE_9 = "9"
    const val TYPE_10 = "10"
    const val TYPE_20 = "20"
    const val TYPE_22 = "22"
    const val TYPE_30 = "30"
    const val TYPE_100 = "100"
    const val TYPE_101 = "101"
}
