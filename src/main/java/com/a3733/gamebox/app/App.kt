package com.a3733.gamebox.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.account.AnalyticsManager
import app.account.PreferenceStore
import app.api.ApiConfig
import app.api.GameApi
import app.promo.AltFloatingWindowConfig
import app.promo.FloatingWindowConfig
import app.session.SessionPrefs
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.blankj.utilcode.util.Utils

/**
 * The application: sets up what every screen reads before the first one starts (the helpers'
 * application, the preferences, the api on the configured base url, the sandbox core) and, once
 * the user has accepted the privacy terms, what needs that consent ([afterPrivacyResult]).
 */
class App : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set here as well as in onCreate, so getInstance already works while SandboxMagic
        // attaches, before onCreate runs.
        instance = this
        SandboxMagic.attachBaseContext(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Runs before any activity is created, so every screen finds these set up.
        Utils.init(this)
        PreferenceStore.getInstance().init(this)
        SessionPrefs.getInstance().init(this)
        // The base url is read once, here, at start.
        GameApi.getInstance().init(this, ApiConfig.getInstance().getBaseUrl())
        SandboxMagic.createNew()
        // Registered in onCreate, so the first screen's resume is seen too.
        registerActivityLifecycleCallbacks(FloatingWindowCallbacks())
    }

    /**
     * Called once the privacy terms are accepted: they are not asked again, and the analytics that
     * wait for the consent may start.
     */
    fun afterPrivacyResult() {
        // Stored first, so the terms are not asked again even if the analytics set-up below
        // throws.
        PreferenceStore.getInstance().setShowPrivacyAndPermissionTips(false)
        AnalyticsManager.getInstance().preInit(this)
    }

    /** Shows the floating windows, where enabled, over each screen that comes to the front. */
    private class FloatingWindowCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            FloatingWindowConfig.getInstance().showFloatingWindow(activity)
            AltFloatingWindowConfig.getInstance().showFloatingWindow(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        /**
         * Set by attachBaseContext before first use. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: App

        fun getInstance(): App = instance
    }
}
