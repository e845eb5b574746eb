package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import app.api.ApiPaths;

import com.juliang.yzb.R;

/**
 * Asks, before a login or a registration goes on, that the user agreement and privacy terms be
 * accepted; the listener hears the choice.
 */
public class UserPrivacyDialog extends CommonDialog {

    public interface OnUserChooseListener {
        void onChoose(boolean agree);
    }

    public UserPrivacyDialog(Activity activity) {
        super(activity, true);
        setTitle(activity.getString(R.string.privacy_tips_title));
        // Same placeholder order: the user agreement URL first, then the privacy URL.
        setHtmlMsg(String.format(activity.getString(R.string.login_privacy_msg),
                ApiPaths.H5Urls.userAgreementUrl(), ApiPaths.H5Urls.privacyUrl()));
    }

    public UserPrivacyDialog setOnUserChoose(OnUserChooseListener listener) {
        // Buttons are attached only here. The listener is called unchecked, so it must be
        // non-null.
        setCancelBtn(activity.getString(R.string.privacy_tips_disagree), v -> listener.onChoose(false));
        setPositiveBtn(activity.getString(R.string.privacy_tips_agree), v -> listener.onChoose(true));
        return this;
    }
}
