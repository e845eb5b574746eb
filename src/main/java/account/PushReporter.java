package account;

import android.content.Context;
import android.text.TextUtils;

import app.account.PreferenceStore;

/**
 * The push channel the start-up config assigns to this install: its app id is kept
 * ({@link PreferenceStore#savePushAppId}). No push SDK is part of this build to register with.
 */
public class PushReporter {

    private static final PushReporter INSTANCE = new PushReporter();

    public static PushReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Only a non-empty app id is stored; an empty or null one leaves the stored app id as it was.
     */
    public void bindPushInfo(Context context, String id, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            PreferenceStore.getInstance().savePushAppId(appId);
        }
    }
}
