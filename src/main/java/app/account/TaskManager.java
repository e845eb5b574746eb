package app.account;

import android.app.Activity;

import app.api.ApiCallback;
import app.api.GameApi;

import bus.RxBus;

import com.a3733.gamebox.bean.JBeanReadPointStatus;

import util.ActivityUtil;

/**
 * Asks the server for the state of the user's gold tasks when the main screen or one of its tabs
 * shows, at most once a minute, and posts it on the bus for the views that mark unread tasks.
 */
public class TaskManager {

    private static final long CHECK_INTERVAL = 60 * 1000L;

    private static final TaskManager INSTANCE = new TaskManager();

    private long lastCheckTime;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void checkTasks(Activity activity) {
        check(activity);
    }

    public void onFragmentShown(Activity activity) {
        check(activity);
    }

    public void check(Activity activity) {
        // Logged-out users and closed screens do not use up the minute.
        if (ActivityUtil.isDestroyed(activity) || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        long now = System.currentTimeMillis();
        // There is at most one request a minute across all screens, e.g. for calls 30 s apart only
        // the first asks.
        if (now - lastCheckTime < CHECK_INTERVAL) {
            return;
        }
        // The time is set before the answer comes, so calls made while a request is pending are
        // skipped too.
        lastCheckTime = now;
        GameApi.getInstance().getGoldTaskStatus(activity, new ApiCallback<JBeanReadPointStatus>() {
            @Override
            public void onOk(JBeanReadPointStatus bean) {
                if (bean != null && bean.getData() != null) {
                    RxBus.getDefault().post(bean.getData());
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // A failure clears the time so the next show asks again at once.
                lastCheckTime = 0;
            }

            @Override
            public boolean isShowErrToast() {
                return false;
            }
        });
    }
}
