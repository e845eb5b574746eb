package app.flags

/**
 * Switch or option constants 0 and 1, for two-way settings.
 */
object SwitchFlags {
    /** 开关/选项为 0 */
    const val SWITCH_0 = 0
    /** 开关/选项为 1 */
    const val SWITCH_1 = 1
}
