/*
 * Shows a remind-me button for one server's opening time, toggles the server-side reminder when
 * clicked, and keeps its label in step with the countdown. init must supply the activity, server
 * and listener before the view is attached, because onAttachedToWindow starts the timer and the
 * RxBus subscription only when server is set. A click passes a 500 ms throttle and a
 * notification-permission check, then calls setRemindStatus. On API success that method updates
 * the label and posts a RemindEvent. Other buttons bound to the same server id receive the event
 * through subscribeStatusEvents and update their own status and label; detaching cancels the timer
 * and disposes the subscription.
 */
package com.a3733.gamebox.widget;

import bus.RxBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import util.PermissionUtils;
import util.LoadingDialogUtil;
import util.ToastUtil;
import util.DialogUtil;

import app.account.AnalyticsManager;
import app.account.DaoHelper;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.BeanServerDao;
import com.a3733.gamebox.bean.JBeanServerRemind;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
public class RemindMeButton extends FrameLayout {

    public static final boolean DEBUG = false;
    public static final String TAG = "RemindMeButton";

    /** 已取消提醒 */
    public static final int STATUS_CANCEL = 0;
    /** 已设置提醒 */
    public static final int STATUS_OPEN = 1;
    public Activity activity;
    public TextView statusText;
    public BeanServerDao serverDao;
    public CountDownTimer countDownTimer;
    public int grayColor;
    public CountdownListener listener;
    public BeanServer server;
    public NotificationManagerCompat notificationManager;
    /**
     * Defaults for the three-argument init; the five-argument init replaces them.
     * updateButtonState applies them only while the countdown is positive.
     */
    public int backgroundRes = R.drawable.shape_gradient_theme_r6;
    public int textColor = Color.WHITE;
    /**
     * Main-thread handler. Bus events may arrive on other threads, and view updates are posted
     * here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Disposable eventDisposable;

    public RemindMeButton(Context context) {
        super(context);
        initView(context);
    }

    public RemindMeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RemindMeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        grayColor = context.getResources().getColor(R.color.gray100);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_remind_me, this);

        statusText = findViewById(R.id.tvRemindMe);
        // In the layout editor only the layout is inflated. The database, notification manager and
        // click handling are skipped.
        if (isInEditMode()) {
            return;
        }

        serverDao = DaoHelper.getInstance().getDaoSession().getBeanServerDao();
        notificationManager = NotificationManagerCompat.from(context);
        // throttleFirst keeps the first click and drops further clicks for 500 ms, so a double tap
        // sends one request.
        RxView.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (server == null) {
                            return;
                        }

                        // Without notification permission the reminder could not reach the user.
                        // So a dialog pointing to the settings is shown and the status is left
                        // unchanged.
                        if (!notificationManager.areNotificationsEnabled()) {
                            PermissionUtils.showOpenNotificationDialog(activity, null,
                                    "系统提醒功能未开启，无法成功提醒到您，去开启吧~");
                            return;
                        }

                        long countdownSecond = server.getRealCountdownSecond();
                        if (countdownSecond > 0) {
                            // Toggles the reminder: an open one is cancelled, otherwise one is
                            // opened. Once the countdown has reached zero, only a toast is shown.
                            if (hasBeenSetRemind()) {
                                setRemindStatus(STATUS_CANCEL, countdownSecond); // 取消提醒
                            } else {
                                setRemindStatus(STATUS_OPEN, countdownSecond); // 开启提醒
                            }
                        } else {
                            ToastUtil.show(activity, "开服时间到啦，快进入游戏看看吧~");
                        }
                    }
                });
    }

    public void init(Activity activity, BeanServer server, CountdownListener listener) {
        this.activity = activity;
        this.server = server;
        this.listener = listener;
    }

    /**
     * Works like the three-argument init but also sets the background drawable and text colour
     * used for the active state.
     */
    public void init(Activity activity, int backgroundRes,
                     int textColor, BeanServer server, CountdownListener listener) {
        this.activity = activity;
        this.backgroundRes = backgroundRes;
        this.textColor = textColor;
        this.server = server;
        this.listener = listener;
    }

    /**
     * Reads the status field of server, so server must be non-null.
     */
    public boolean hasBeenSetRemind() {
        return server.getStatus() == STATUS_OPEN;
    }

    /**
     * Stores a local reminder three minutes before opening. For example, 600 seconds left gives a
     * remind time 420 seconds from now, and the label is refreshed with 600. With under 200
     * seconds left, only a message is shown and nothing is stored.
     */
    public final void addRemind(int countdownSecond) {
        // 提前3分钟提醒
        int time = 180;
        // 距开服不足200秒时不再添加提醒
        int limitTime = time + 20;
        if (countdownSecond < limitTime) {
            DialogUtil.showMessage(activity, "开服时间快到了哦！");
            return;
        }

        countdownSecond = countdownSecond - time;
        long remindTime = System.currentTimeMillis() + countdownSecond * 1000;
        server.setRemindTime(remindTime);
        server.setCreatedAt(System.currentTimeMillis());
        serverDao.insertOrReplace(server);
        updateButtonState(countdownSecond + time);
        ToastUtil.show(activity, "已添加提醒");
        AnalyticsManager.getInstance().onEvent(activity, "add_remind_server");
    }

    /**
     * Deletes the rows matching the server id directly in the database, without detaching cached
     * entities. It then refreshes the label from the live countdown.
     */
    public final void cancelRemind() {
        // 从数据库中删除
        serverDao.queryBuilder()
                .where(BeanServerDao.Properties.Id.eq(server.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        updateButtonState(server.getRealCountdownSecond());
        ToastUtil.show(activity, "已取消提醒");
    }

    public final void updateButtonState(long countdownSecond) {
        int res;
        // A positive countdown shows the cancel or remind-me label, depending on hasBeenSetRemind.
        // Zero or less shows the opened label in white on a grey shape, whatever the custom
        // colours are.
        if (countdownSecond > 0) {
            statusText.setText(hasBeenSetRemind() ? "取消" : "提醒我");
            statusText.setTextColor(textColor);
            res = backgroundRes;
        } else {
            statusText.setText("已开服");
            statusText.setTextColor(Color.WHITE);
            res = R.drawable.shape_gray_cf_r6;
        }
        setBackgroundResource(res);
    }

    public final void subscribeStatusEvents() {
        eventDisposable = RxBus.getDefault().toObservable(RemindEvent.class)
                .subscribe(new Consumer<RemindEvent>() {
                    @Override
                    public void accept(final RemindEvent event) throws Exception {
                        // Events are ignored until a server with a non-zero id is bound, and only
                        // events for that id are applied.
                        if (server == null || server.getId() == 0) {
                            return;
                        }

                        if (server.getId() != event.getId()) {
                            return;
                        }

                        // Applies the event immediately on the main thread. From any other thread
                        // it posts to the handler, because it changes the TextView.
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    server.setStatus(event.getStatus());
                                    updateCountdown(RemindMeButton.this, event.getCountdownSecond());
                                }
                            });
                        } else {
                            server.setStatus(event.getStatus());
                            updateCountdown(RemindMeButton.this, event.getCountdownSecond());
                        }
                    }
                });
    }

    /**
     * 在列表中将要每条的提醒状态设为 开/关
     */
    public final void setRemindStatus(final int status, final long countdownSecond) {
        if (server == null) {
            return;
        }

        // Both callbacks dismiss the loading dialog, so it stays up until the API answers.
        LoadingDialogUtil.show(activity);
        GameApi.getInstance()
                .setServerRemind(String.valueOf(server.getId()), status, activity, new ApiCallback<JBeanServerRemind>() {
                    @Override
                    public void onOk(JBeanServerRemind msg) {
                        LoadingDialogUtil.dismiss();
                        // The status is stored on the bean before the label is updated, because
                        // updateButtonState picks the label from server.getStatus.
                        server.setStatus(status);

                        // An open reminder uses the countdown passed in from the click; a cancel
                        // rereads the live countdown. The event posted afterwards carries
                        // getCountdownSecond, and it also reaches this button's own subscription,
                        // which applies the same status again.
                        if (status == STATUS_OPEN) {
                            updateCountdown(RemindMeButton.this, countdownSecond);
                            ToastUtil.show(activity, "已添加提醒");
                            AnalyticsManager.getInstance().onEvent(activity, "add_remind_server");
                        } else if (status == STATUS_CANCEL) {
                            updateCountdown(RemindMeButton.this, server.getRealCountdownSecond());
                            ToastUtil.show(activity, "已取消提醒");
                        }


                        // 发送事件通知开服与提起设置更新
                        RxBus.getDefault().post(new RemindEvent(server.getId(),
                                server.getStatus(), server.getCountdownSecond()));
                    }

                    @Override
                    public void onNg(int errCode, String msg) {
                        LoadingDialogUtil.dismiss();
                        // Only this error code opens the binding dialog. Any other failure just
                        // closes the loading dialog and leaves the status and label unchanged.
                        if (errCode == -16) { // 未绑定
                            CommonDialog dialog = new CommonDialog(activity);
                            dialog.setTitle("设置微信提醒");
                            dialog.setMsg("开服提醒需先绑定微信，关注公众号后才可生效哦~");
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * Static entry point that lets the anonymous classes and the inner timer refresh the label.
     */
    public static void updateCountdown(RemindMeButton button, long countdownSecond) {
        button.updateButtonState(countdownSecond);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        // A timer left over from an earlier attach is cancelled, so two timers never run at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (server == null) {
            return;
        }

        // Subscribing on every attach is balanced by disposing in onDetachedFromWindow.
        subscribeIfAttached();

        long countdownSecond = server.getRealCountdownSecond();
        updateButtonState(countdownSecond);
        // After opening, the timer still runs for 31536000 seconds, so the listener keeps getting
        // a tick every second.
        if (countdownSecond <= 0) {
            countdownSecond = 31536000; // 已开服时仍使用一个长时的定时器
        }
        countDownTimer = new RemindCountDownTimer(countdownSecond, server, listener);
        countDownTimer.start();
    }

    public final void subscribeIfAttached() {
        if (getContext() == null) {
            return;
        }
        subscribeStatusEvents();
    }

    /**
     * The timer is cancelled and eventDisposable is disposed here.
     */
    @Override
    public void onDetachedFromWindow() {
        // Clearing both fields lets the next attach create a fresh timer and subscription.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Bus message for one server: the id used to match buttons, the new status, and the countdown
     * in seconds to redraw with.
     */
    public static class RemindEvent {
        public long id;
        public int status;
        public long countdownSecond;

        public RemindEvent(long id, int status, long countdownSecond) {
            this.id = id;
            this.status = status;
            this.countdownSecond = countdownSecond;
        }

        public long getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public long getCountdownSecond() {
            return countdownSecond;
        }
    }

    /**
     * Counts down countdownSecond seconds with one tick per second. The listener must be non-null,
     * because both callbacks call it without a check.
     */
    public class RemindCountDownTimer extends CountDownTimer {
        public BeanServer server;
        public CountdownListener listener;

        public RemindCountDownTimer(long countdownSecond, BeanServer server, CountdownListener listener) {
            super(countdownSecond * 1000, 1000);
            this.server = server;
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            listener.onCountdownUpdate();
        }

        @Override
        public void onFinish() {
            long countdownSecond = server.getRealCountdownSecond();
            // A remaining time under 3 seconds counts as opened, so a countdown that ends a second
            // or two early still shows the opened label.
            if (countdownSecond < 3) {
                countdownSecond = 0;
            }

            RemindMeButton.updateCountdown(RemindMeButton.this, countdownSecond);
            listener.onCountdownUpdate();
        }
    }

    /**
     * Invoked on every timer tick and once when the timer finishes.
     */
    public interface CountdownListener {
        void onCountdownUpdate();
    }
}
