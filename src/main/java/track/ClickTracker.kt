package track

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import app.account.AnalyticsManager

/**
 * Click listeners that report the view's click id as an analytics event before running the
 * action. With throttle, a click within 500 ms of the last one on the same view is dropped.
 */
object ClickTracker {

    const val THROTTLE_MS = 500L

    @JvmStatic
    fun bindClick(view: View?, clickId: String?, throttle: Boolean, context: Context? = null, onClick: (() -> Unit)? = null) {
        view ?: return
        // Kept per binding: each call starts a new throttle window, and binding again replaces the
        // previous listener.
        var last = 0L
        view.setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            // Measured from the last accepted click: clicks at 0, 300 and 600 ms run, are dropped
            // and run.
            if (throttle && now - last < THROTTLE_MS) return@setOnClickListener
            last = now
            // Reported before the action; without a context, the clicked view's context is used.
            report(context ?: v.context, clickId)
            onClick?.invoke()
        }
    }

    /** As above, throttled; a non-empty {@code extra} is reported as the event when there is no click id. */
    @JvmStatic
    @JvmOverloads
    fun bindClick(view: View?, clickId: String?, extra: String? = null, onClick: (() -> Unit)? = null) {
        // This overload always throttles.
        bindClick(view, if (TextUtils.isEmpty(clickId)) extra else clickId, true, null, onClick)
    }

    @JvmStatic
    fun report(context: Context, clickId: String?) {
        // A null or empty id sends no event, but the action still runs.
        if (!TextUtils.isEmpty(clickId)) {
            AnalyticsManager.getInstance().onEvent(context, clickId)
        }
    }
}

fun View.onTrackedClick(clickId: String?, throttle: Boolean = true, context: Context? = null, onClick: (() -> Unit)? = null) {
    ClickTracker.bindClick(this, clickId, throttle, context, onClick)
}
