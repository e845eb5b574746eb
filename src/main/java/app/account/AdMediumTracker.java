package app.account;

import android.content.Context;

/**
 * The click id of the ad medium that brought this install, as kept for it
 * ({@link PreferenceStore#getClipboardContent()}); empty when none was kept.
 */
public class AdMediumTracker {

    private static final AdMediumTracker INSTANCE = new AdMediumTracker();

    public static AdMediumTracker getInstance() {
        return INSTANCE;
    }

    public String getClickId(Context context) {
        // Whatever the store holds as clipboard content stands as the click id.
        return PreferenceStore.getInstance().getClipboardContent();
    }
}
