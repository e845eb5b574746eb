/*
 * Groups numeric message codes as plain constants, each named after its own value, so the name
 * adds no meaning beyond the number. The untyped entries cover 15, 16 and 42 to 89 with gaps: 51,
 * 52, 59 to 61, 65 and 73 have no entry. A second block, with explicit types, covers 17 to 41 and
 * leaves out 29. Three codes are strings, not ints, and two codes are negative.
 */
package app.velbedor

object MsgCodes {
    const val CODE_42 = 42
    const val CODE_15 = 15
    const val CODE_76 = 76
    const val CODE_77 = 77
    const val CODE_78 = 78
    const val CODE_79 = 79
    const val CODE_80 = 80
    const val CODE_81 = 81
    const val CODE_82 = 82
    const val CODE_83 = 83
    const val CODE_84 = 84
    const val CODE_85 = 85
    const val CODE_86 = 86
    const val CODE_43 = 43
    const val CODE_44 = 44
    const val CODE_45 = 45
    const val CODE_46 = 46
    const val CODE_47 = 47
    const val CODE_48 = 48
    const val CODE_49 = 49
    const val CODE_50 = 50
    const val CODE_53 = 53
    const val CODE_54 = 54
    const val CODE_55 = 55
    const val CODE_56 = 56
    const val CODE_57 = 57
    const val CODE_58 = 58
    const val CODE_62 = 62
    const val CODE_63 = 63
    const val CODE_64 = 64
    const val CODE_66 = 66
    const val CODE_67 = 67
    const val CODE_68 = 68
    const val CODE_69 = 69
    const val CODE_70 = 70
    const val CODE_71 = 71
    const val CODE_72 = 72
    const val CODE_74 = 74
    const val CODE_75 = 75
    const val CODE_16 = 16
    const val CODE_87 = 87
    const val CODE_88 = 88
    const val CODE_89 = 89

    /**
     * These are Strings, so they match text values such as "2000", not the Int 2000.
     */
    const val CODE_2000: String = "2000"
    const val CODE_2001: String = "2001"
    const val CODE_3000: String = "3000"

    /**
     * These are the only negative codes in the object, apart from every positive code above.
     */
    const val CODE_NEG_100: Int = -100
    const val CODE_NEG_101: Int = -101

    /**
     * The explicit Int type matches what the untyped entries above infer.
     */
    const val CODE_17: Int = 17
    const val CODE_18: Int = 18
    const val CODE_19: Int = 19
    const val CODE_20: Int = 20
    const val CODE_21: Int = 21
    const val CODE_22: Int = 22
    const val CODE_23: Int = 23
    const val CODE_24: Int = 24
    const val CODE_25: Int = 25
    const val CODE_26: Int = 26
    const val CODE_27: Int = 27
    const val CODE_28: Int = 28
    const val CODE_30: Int = 30
    const val CODE_31: Int = 31
    const val CODE_32: Int = 32
    const val CODE_33: Int = 33
    const val CODE_34: Int = 34
    const val CODE_35: Int = 35
    const val CODE_36: Int = 36
    const val CODE_37: Int = 37
    const val CODE_38: Int = 38
    const val CODE_39: Int = 39
    const val CODE_40: Int = 40
    const val CODE_41: Int = 41
}
