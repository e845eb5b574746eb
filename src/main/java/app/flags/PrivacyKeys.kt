package app.flags

import android.annotation.SuppressLint

/**
 * Holds the string key "privacy" as a compile-time constant.
 */
object PrivacyKeys {
    @SuppressLint("CheckResult")
    const val PRIVACY = "privacy"
}
