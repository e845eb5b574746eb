package app.promo;

import android.app.Activity;

import util.ActivityUtil;

/**
 * Keeps a guide or promotion from opening over something else: a screen is blocked while it is
 * going away or while a dialog or another window has its focus.
 */
public class PromoGuard {

    public static boolean isBlocked(Activity activity) {
        // A screen without window focus counts as blocked, for example one under a dialog.
        return ActivityUtil.isDestroyed(activity) || activity.isFinishing() || !activity.hasWindowFocus();
    }
}
