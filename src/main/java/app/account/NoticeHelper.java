package app.account;

import android.app.Activity;
import android.text.TextUtils;

import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.juliang.yzb.R;

import util.ActivityUtil;

/**
 * Shows a notice the server sends for a place of the app (e.g. "index") once: the same text is not
 * shown there again.
 */
public class NoticeHelper {

    private static final NoticeHelper INSTANCE = new NoticeHelper();

    public static NoticeHelper getInstance() {
        return INSTANCE;
    }

    public void showNotice(Activity activity, String place, String notice) {
        String key = "notice_" + place;
        if (TextUtils.isEmpty(notice) || ActivityUtil.isDestroyed(activity)
                || notice.equals(PreferenceStore.getInstance().prefs.getString(key, ""))) {
            return;
        }
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(activity.getString(R.string.notice_title));
        dialog.setHtmlMsg(notice);
        dialog.show();
        PreferenceStore.getInstance().putString(key, notice);
    }
}
