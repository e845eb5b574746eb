/*
 * Receives a URI intent and routes it to a QQ mini game, to the main screen or back through the
 * app's own link scheme. handleIntent runs from both onCreate and onNewIntent and reads the
 * activity's current intent. If privacy tips are still pending, or this activity is the root of
 * its task, the URI is wrapped and re-sent. Otherwise a logged-in user with a matching scheme gets
 * a mini app started from the link or ext query parameters. A logged-out user is sent to
 * MainActivity with the raw URI.
 */
package com.tencent.qqminisdk.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import util.ToastUtil

import app.account.PreferenceStore
import app.account.UserManager

import com.a3733.gamebox.ui.MainActivity
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.tencent.qqmini.sdk.launcher.log.QMLog
import com.tencent.qqminisdk.manager.QQMiniGameManager

import org.json.JSONException
import org.json.JSONObject

class JumpActivity : Activity() {
    companion object {
        const val TAG = "JumpActivity"
    }

    /**
     * Most paths end in finish(), either at the end or before an early return. The two mini-app
     * start calls return without finishing here.
     */
    private fun handleIntent() {
        val intent = intent
        if (intent == null) {
            val errMsg = "Failed to start mini app. intent is null"
            QMLog.e(TAG, errMsg)
        } else {
            val data = intent.data
            if (data == null) {
                val errMsg = "Failed to start mini app. uri is null"
                QMLog.e(TAG, errMsg)
            } else {
                val needShowPrivacyTips = PreferenceStore.getInstance().isShowPrivacyAndPermissionTips
                val qqMiniGamePlatformId = PreferenceStore.getInstance().qqMiniGamePlatformId
                // The direct handling below runs only when privacy tips are not pending and
                // another activity sits below this one in its task. If either condition fails, the
                // wrapped re-dispatch in the else branch runs instead.
                if (!needShowPrivacyTips && !isTaskRoot) {
                    // Without a stored platform id, the activity closes at once and the link is
                    // dropped.
                    if (TextUtils.isEmpty(qqMiniGamePlatformId)) {
                        finish()
                        return
                    }

                    if (UserManager.getInstance().isLoggedIn) {
                        val schema = data.scheme
                        val miniSchema = getString(R.string.mini_share_scheme)
                        // The scheme is compared ignoring case. A scheme that does not match skips
                        // the link and ext handling, and the activity then finishes without a
                        // toast.
                        if (!TextUtils.isEmpty(miniSchema) && miniSchema.equals(schema, ignoreCase = true)) {
                            val link: String? = data.getQueryParameter("link")
                            val scene: String? = data.getQueryParameter("scene")
                            val ext: String? = data.getQueryParameter("ext")
                            QMLog.i(TAG, "Get link: $link,scene = $scene")
                            // A non-empty link takes priority, so ext is read only when link is
                            // missing or empty.
                            if (!TextUtils.isEmpty(link)) {
                                QQMiniGameManager.get().startMiniAppByLink(this, link)
                                return
                            } else if (!TextUtils.isEmpty(ext)){
                                try {
                                    val extJSON = JSONObject(ext)
                                    // ext must be a JSON object with a non-empty "aid". For
                                    // example, ext={"aid":"123"} starts the mini app with id
                                    // "123".
                                    if (extJSON.has("aid") && !TextUtils.isEmpty(extJSON.optString("aid"))) {
                                        val appId = extJSON.optString("aid")
                                        QQMiniGameManager.get().startMiniAppById(this, appId)
                                        return
                                    }
                                    // ext parsed as JSON but had no usable "aid", so a toast is
                                    // shown and the activity closes.
                                    ToastUtil.show(this, "游戏appId为空，无法跳转")
                                    finish()
                                    return
                                } catch (e: JSONException) {
                                    // An ext that is not valid JSON is logged, a toast is shown
                                    // and the activity closes.
                                    QMLog.e(TAG, "Failed to parse ext: " + e.message)
                                    ToastUtil.show(this, "游戏appId为空，无法跳转")
                                    finish()
                                    return
                                }
                            } else {
                                // Neither link nor ext was given. After the toast, control falls
                                // through to the finish below.
                                ToastUtil.show(this, "schema解析link为空，无法跳转")
                            }
                        }
                        finish()
                        return
                    } else {
                        // A logged-out user is passed to MainActivity with the full URI string,
                        // and the activity then finishes at the end of handleIntent.
                        MainActivity.start(this, null, data.toString())
                    }
                } else {
                    // Re-dispatch the original link through the app's own action scheme
                    val uri = Uri.Builder().scheme("a3733").authority("action")
                        .appendQueryParameter("data", data.toString()).build()
                    // The original URI is percent-encoded into the "data" parameter of the new
                    // URI. setPackage limits resolution to this app, and NEW_TASK allows the start
                    // to open a task if needed.
                    val intent = Intent()
                    intent.data = uri
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage(getPackageName())
                    startActivity(intent)
                }
            }
        }
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }

    /**
     * setIntent must run before handleIntent, because handleIntent reads the activity's intent
     * property. Without it, the old intent would be handled again.
     */
    override fun onNewIntent(intent: Intent) {
        PushAutoTrackHelper.onNewIntent(this, intent)
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent()
    }
}
