package app.velbedor

/**
 * Collects the package name and a service component string in Android's short package/.ClassName
 * form. Alongside them are msg_-prefixed string keys, one cloud key, and integer type, flag and
 * code values.
 */
object VelbeDorConstants {
    /**
     * 云消息服务组件的 Service 名称
     */
    const val SERVICE_COMPONENT: String = "com.xm.sqss.velbedor/.SqssCloudService"
    const val TYPE_0: Int = 0
    const val TYPE_1: Int = 1
    const val TYPE_2: Int = 2
    const val FLAG_0: Int = 0
    const val FLAG_1: Int = 1
    const val FLAG_4: Int = 4

    /**
     * This is the same package as the part of SERVICE_COMPONENT before the slash.
     */
    const val PACKAGE_NAME: String = "com.xm.sqss.velbedor"
    const val KEY_PACKAGE_NAME: String = "msg_package_name"
    const val KEY_APK_SIGNATURE: String = "msg_apk_signature"
    const val KEY_APK_VERSION_CODE: String = "msg_apk_version_code"
    const val KEY_RECEIVE_ACTION: String = "msg_receive_action"
    const val KEY_MSG_TYPE: String = "msg_type"
    const val KEY_MSG_CONTENT: String = "msg_content"
    const val KEY_MSG_SENDER: String = "msg_sender"
    const val CODE_90: Int = 90
    const val CODE_91: Int = 91
    const val CODE_100: Int = 100
    const val CODE_101: Int = 101
    const val CODE_102: Int = 102
    const val CODE_103: Int = 103
    const val CODE_104: Int = 104
    /**
     * This is the only negative code; 0 and 1 follow as separate constants.
     */
    const val CODE_NEG_1: Int = -1

    const val CODE_0: Int = 0
    const val CODE_1: Int = 1

    const val KEY_GAMEBOX_INFO: String = "cloud_gamebox_info"

}
