package account;

import android.content.Context;
import android.text.TextUtils;

import app.account.PreferenceStore;

/**
 * The push channel the start-up config assigns to this install. No push SDK is part of this
 * build, so the ids are only kept, for the next start to compare with.
 */
public class PushReporter {

    public static final String KEY_PUSH_ID = "push_info_id";
    public static final String KEY_PUSH_APP_ID = "push_info_app_id";

    private static final PushReporter INSTANCE = new PushReporter();

    public static PushReporter getInstance() {
        return INSTANCE;
    }

    public void bindPushInfo(Context context, String id, String appId) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(appId)) {
            return;
        }
        PreferenceStore.getInstance().putString2(KEY_PUSH_ID, id);
        PreferenceStore.getInstance().putString2(KEY_PUSH_APP_ID, appId);
    }
}
