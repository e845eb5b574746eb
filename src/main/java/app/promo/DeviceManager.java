package app.promo;

import android.app.Activity;

import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;

import bus.RxBus;

import com.a3733.gamebox.bean.homepage.BeanUnReadCount;

import io.reactivex.disposables.Disposable;

import util.ActivityUtil;

/**
 * Keeps the unread message count of this device's user: loads it from the server for the attached
 * screen and posts it on the bus, where the mine tab and the main screen's badge read it. A change
 * of user marks the count stale ({@link #setEnabled}), so the next {@link #refresh} loads it again.
 */
public class DeviceManager {

    public interface Listener {
        void onUnreadCount(BeanUnReadCount.DataBean count);
    }

    private static final DeviceManager INSTANCE = new DeviceManager();

    private Activity activity;
    private Listener listener;
    private boolean enabled = true;
    private Disposable userChange;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        RxBus.dispose(userChange);
        // UserManager posts LoginStateChangedEvent on a login as on a logout: the new user's count is loaded
        userChange = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent.class).subscribe(e -> refresh(true));
        refresh(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Loads the count when it is stale, or always with {@code force}. */
    public void refresh(boolean force) {
        if (activity == null || ActivityUtil.isDestroyed(activity) || !(force || enabled)) {
            return;
        }
        enabled = false;
        GameApi.getInstance().getUnreadCount(activity, new ApiCallback<BeanUnReadCount>() {
            @Override
            public void onOk(BeanUnReadCount bean) {
                BeanUnReadCount.DataBean data = bean == null ? null : bean.getData();
                if (data == null) {
                    return;
                }
                RxBus.getDefault().post(data);
                if (listener != null) {
                    listener.onUnreadCount(data);
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                enabled = true;
            }

            @Override
            public boolean isShowErrToast() {
                return false;
            }
        });
    }
}
