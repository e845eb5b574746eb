/*
 * Key names for Intent extras; the values are the literal strings stored in the Intent, so sender
 * and receiver must use the same constant. actionCodeKey and actionCodeAbbrKey are separate keys
 * and do not share a value.
 */
package app.intent

/**
 * Intent 传参 key 常量
 */
object IntentExtraKeys {
    const val webUrlKey = "web_url"

    const val inlineKey = "inl"
    const val eiKey = "ei"
    const val daKey = "da"
    const val ciKey = "ci"
    const val gameIdKey = "game_id"

    const val pnKey = "pn"
    const val tKey = "t"
    const val tiKey = "ti"
    const val hiKey = "hi"

    const val actionCodeKey = "action_code"
    const val actionCodeAbbrKey = "ac"
    const val wuKey = "wu"
    const val classIdKey = "class_id"

    const val tkKey = "tk"
    const val actionKey = "action"
    const val gameNameKey = "gameName"
    const val fromSandboxKey = "fromSandbox"
}
