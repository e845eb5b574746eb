package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import app.api.ApiPaths;

import com.juliang.yzb.R;

/**
 * The user agreement and privacy terms the first start asks to accept; the listener hears the
 * choice. It can be closed only by a choice.
 */
public class UserPrivacyAndPermissionTipsDialog extends CommonDialog {

    public interface OnPrivacyChooseListener {
        void onChoose(boolean agree);
    }

    public UserPrivacyAndPermissionTipsDialog(Activity activity) {
        super(activity, true);
        // The back key cannot dismiss it, so the user must answer with one of the buttons.
        setCancelable(false);
        setTitle(activity.getString(R.string.privacy_tips_title));
        // The first placeholder takes the user agreement URL, the second the privacy URL.
        setHtmlMsg(String.format(activity.getString(R.string.privacy_tips_msg),
                ApiPaths.H5Urls.userAgreementUrl(), ApiPaths.H5Urls.privacyUrl()));
    }

    public UserPrivacyAndPermissionTipsDialog setOnPrivacyChoose(OnPrivacyChooseListener listener) {
        // The buttons exist only once this is called. The listener is called without a null check,
        // so it must be non-null.
        setCancelBtn(activity.getString(R.string.privacy_tips_disagree), v -> listener.onChoose(false));
        setPositiveBtn(activity.getString(R.string.privacy_tips_agree), v -> listener.onChoose(true));
        return this;
    }
}
