package app.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.BuildInfo;
import com.a3733.gamebox.bean.JBeanUpdateCheck;
import com.juliang.yzb.R;

import util.ActivityUtil;
import util.DialogUtil;
import util.ToastUtil;

/**
 * Asks the server whether a newer version of the app is out and offers it. The listener hears
 * {@link ActionListener#onFinish()} once an offered update has been taken or put off, and
 * {@link ActionListener#onCancel()} when there is none to offer or the check failed.
 */
public class UpdateChecker {

    public interface ActionListener {
        void onFinish();

        void onCancel();
    }

    private final Activity activity;
    private ActionListener actionListener;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** A check the user asked for: says so when the app is up to date. */
    public void check() {
        check(true, false);
    }

    /**
     * {@code manual}: asked for by the user; {@code quiet}: nothing is said when there is no
     * update or the check fails.
     */
    public void check(boolean manual, boolean quiet) {
        GameApi.getInstance().checkUpdate(manual, activity, new ApiCallback<JBeanUpdateCheck>() {
            @Override
            public void onOk(JBeanUpdateCheck bean) {
                JBeanUpdateCheck.DataBean data = bean == null ? null : bean.getData();
                // Only a higher version code with a url is offered; an equal or lower one counts
                // as up to date.
                if (data != null && data.getVersionCode() > BuildInfo.VERSION_CODE && !TextUtils.isEmpty(data.getUrl())) {
                    showUpdate(data);
                } else {
                    // This branch is also reached when the answer has no data or no url.
                    if (!quiet) {
                        ToastUtil.show(activity, activity.getString(R.string.update_latest_version));
                    }
                    onCancel();
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                onCancel();
            }

            @Override
            public boolean isShowErrToast() {
                // A quiet check toasts neither the failure nor the up-to-date message.
                return !quiet;
            }
        });
    }

    private void showUpdate(JBeanUpdateCheck.DataBean data) {
        // A screen closed before the answer gets no dialog and neither listener call.
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        String title = String.format(activity.getString(R.string.update_found), data.getVersionName());
        DialogUtil.show(activity, title, data.getContent(), activity.getString(R.string.update_now), (dialog, which) -> {
            GameApi.getInstance().logUpdateDownload(data);
            // The url opens in whatever app handles it; onFinish follows at once, not when the
            // download ends.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
            onFinish();
        }, data.isForce() ? null : activity.getString(R.string.update_later),
                data.isForce() ? null : (dialog, which) -> onFinish(), false);
    }

    private void onFinish() {
        if (actionListener != null) {
            actionListener.onFinish();
        }
    }

    private void onCancel() {
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }
}
