/*
 * Fixed action name, request code, a -1 no-code marker and two messages.
 */
package app.clone

/**
 * 沙盒相关字符串常量
 */
object SandboxConstants {
    const val sandboxExtCmdAction = "ACTION_SQSS_EXT_CMD"
    const val extCmdCode = 1100
    const val noCodeValue = -1

    const val okMessage = "OK."
    const val installErrorMessage = "安装出错了"
}
