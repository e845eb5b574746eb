/*
 * Runs a single shared, draggable floating button that drives screen recording through three
 * states: start, stop and save. show builds the EasyWindow and adds a hidden FloatRemoveView to
 * the WindowManager for RemoveDraggable, then resets the button to the start state. Taps go to
 * onWindowClick, which, depending on the state, launches SandboxScreenRecordActivity, stops the
 * ScreenRecorder or saves the video. startRecording installs a listener whose callbacks post back
 * to the view to switch states and update the elapsed time. close tears down the window, the
 * removal view, the recorder and the record service.
 */
package com.a3733.cwbgamebox.widget.floating;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import util.ToastUtil;

import bus.RxBus;

import screenrecord.ScreenRecorder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.cwbgamebox.service.ScreenRecordService;
import com.a3733.cwbgamebox.ui.gameLibrary.SandboxScreenRecordActivity;
import com.a3733.cwbgamebox.widget.FloatRemoveView;
import com.a3733.cwbgamebox.widget.floating.draggable.RemoveDraggable;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.hjq.window.EasyWindow;
import com.juliang.yzb.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ScreenRecordFloating {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * across threads.
     */
    public static volatile ScreenRecordFloating instance;

    /**
     * These views are filled by ButterKnife.bind in initContentView and stay null until the window
     * is first created.
     */
    @BindView(R.id.ll)
    View ll;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.llTime)
    View llTime;
    @BindView(R.id.tvTime)
    TextView tvTime;

    /**
     * Handed to RemoveDraggable and added, hidden, to the window manager in addRemoveView.
     */
    public FloatRemoveView removeView;
    public WindowManager windowManager;

    public EasyWindow window;
    private View contentView;
    public boolean running;
    /**
     * Formats elapsed milliseconds as a duration. initContentView sets it to UTC so no local
     * offset is added, so 3,725,000 ms prints as 01:02:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public CountDownTimer timer;

    public static final int STATE_START = 0;
    public static final int STATE_STOP = 1;
    public static final int STATE_SAVE = 2;

    /**
     * Decides what a tap on the button does. Only showStartState, showStopState and showSaveState
     * change it.
     */
    public int state = STATE_START;

    public static ScreenRecordFloating getInstance() {
        if (instance == null) {
            synchronized (ScreenRecordFloating.class) {
                if (instance == null) {
                    instance = new ScreenRecordFloating();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before window is used, because initContentView binds the views and addRemoveView
     * creates the removal view that the draggable needs.
     */
    public final void createWindow() {
        initContentView();
        addRemoveView();
        window = EasyWindow.with(Utils.getApp())
                .setContentView(contentView)
                .setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .setDraggable(new RemoveDraggable(removeView))
                .setOutsideTouchable(true)
                .setOnClickListener(R.id.ll, this::onWindowClick);

    }

    /**
     * The state at tap time chooses the action. The state itself changes later through the
     * recorder callbacks, not here.
     */
    private void onWindowClick(EasyWindow<?> easyWindow, View view) {
        switch (state) {
            case STATE_START:
                SandboxScreenRecordActivity.Companion.start(Utils.getApp(), "screen_record_start");
                break;
            case STATE_STOP: // 停止
                ScreenRecorder.getInstance().stop();
                break;
            case STATE_SAVE: // 保存
                ScreenRecorder.getInstance().saveVideo();
                break;
        }
    }

    /**
     * Starts the ScreenRecorder, and startRecording runs it on a new thread.
     */
    private static void stopRecordingTask() {
        ScreenRecorder.getInstance().start();
    }

    /**
     * Broadcasts the close action, releases the window, removes the removal view if it is
     * attached, stops the recorder, prepares its temp directory and stops the service. An
     * exception skips the remaining steps.
     */
    public void close() {
        try {
            Intent intent = new Intent("android.intent.action.3733.SCREEN_RECORD_CLOSE");
            Utils.getApp().sendBroadcast(intent);
            if (window != null) {
                window.recycle();
                window = null;
            }
            if (windowManager != null && removeView != null && removeView.getParent() != null) {
                windowManager.removeView(removeView);
                removeView = null;
            }
            ScreenRecorder.getInstance().stop();
            ScreenRecorder.getInstance().prepareTempDir();
            stopRecordService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initContentView() {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        contentView = View.inflate(Utils.getApp(), R.layout.float_screen_recording, null);
        ButterKnife.bind(this, contentView);
    }

    /**
     * Reports false whenever the overlay permission check fails, even if the window object still exists.
     */
    public boolean isWindowShowing() {
        if (PermissionUtils.isGrantedDrawOverlays()) {
            return window != null && window.isShowing();
        }
        return false;
    }

    /**
     * Creates the window on first use. Each time the window goes from hidden to shown, the button
     * returns to the start state.
     */
    public void show() {
        if (window == null) {
            createWindow();
        }

        if (!window.isShowing()) {
            window.show();
            showStartState();
        }
    }

    public void startRecording(MediaProjection mediaProjection) {
        try {
            // If the floating window is not showing, only the record service is stopped and the
            // projection is not used.
            if (!isWindowShowing()) {
                stopRecordService();
                return;
            }

            ScreenRecorder.getInstance().setMediaProjection(mediaProjection);
            // Each callback posts its work to contentView, so view updates run on the UI thread.
            ScreenRecorder.getInstance().setListener(new ScreenRecorder.RecordListener() {
                @Override
                public void onStart() {
                    Log.e("ScreenRecord_onStart", "onStart()");
                    if (contentView != null) {
                        contentView.post(() -> showStopState());
                    }
                }
                @Override
                public void onStop(Throwable error) {
                    if (contentView != null) {
                        contentView.post(() -> {
                            Log.e("ScreenRecord_onStop", error == null ? "录制完成" : "录制失败：" + error.getMessage());
                            // A clean stop moves to the save state, while an error returns to the
                            // start state. In both cases the record service is stopped.
                            if (error == null) {
                                showSaveState();
                            } else {
                                ToastUtil.show(Utils.getApp(), "录制失败");
                                showStartState();
                            }
                            stopRecordService();
                        });
                    }
                }
                @Override
                public void onSaved(String file) {
                    if (contentView != null) {
                        contentView.post(() -> {
                            showStartState();
                            // Posts an RxBus event so the recorded video list can refresh.
                            RxBus.getDefault().post("refresh_record_my_video_list");
                            ToastUtil.show(Utils.getApp(), "保存成功");
                        });
                    }
                }
                @Override
                public void onElapsed(long elapsedMillis) {
                    if (contentView != null) {
                        contentView.post(() -> {
                            if (tvTime != null) {
                                tvTime.setText(timeFormat.format(elapsedMillis));
                            }
                            // Hides the time panel once more than 3000 ms have elapsed, for
                            // example at 3001 ms, after showStopState made it visible.
                            if (llTime != null && elapsedMillis > 3000) {
                                llTime.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
            // Starts recording on a new thread via stopRecordingTask.
            new Thread(ScreenRecordFloating::stopRecordingTask).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each state method sets state together with the icon, label and time panel, so taps and the
     * display stay in step.
     */
    private void showStartState() {
        state = STATE_START;
        ivIcon.setImageResource(R.drawable.ic_record_start);
        tvText.setText("开始录制");
        llTime.setVisibility(View.GONE);
        tvTime.setText("00:00:00");
    }

    private void showStopState() {
        state = STATE_STOP;
        ivIcon.setImageResource(R.drawable.ic_record_stop);
        tvText.setText("结束");
        llTime.setVisibility(View.VISIBLE);
        tvTime.setText("00:00:00");
    }

    /**
     * Keeps the last elapsed time on screen, unlike the other two states, which reset it to
     * 00:00:00.
     */
    private void showSaveState() {
        state = STATE_SAVE;
        ivIcon.setImageResource(R.drawable.ic_record_save);
        llTime.setVisibility(View.VISIBLE);
        tvText.setText("保存");
    }

    /**
     * Cancels the notification with id 11000 and stops ScreenRecordService. Errors are only
     * logged.
     */
    private void stopRecordService() {
        try {
            NotificationManager manager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(11000);

            Intent intent = new Intent(Utils.getApp(), ScreenRecordService.class);
            Utils.getApp().stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addRemoveView() {
        try {
            removeView = new FloatRemoveView(Utils.getApp());
            // Builds overlay layout params for a full-width, bottom-anchored, non-focusable view.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888
            );
            // Replaces the constructor's type. API 26 and above require TYPE_APPLICATION_OVERLAY
            // for app overlays, and older versions use TYPE_SYSTEM_ALERT.
            layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.gravity = Gravity.BOTTOM;
            // On API 28 and above the view may extend into short-edge display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // Adds FLAG_FULLSCREEN when the view's system UI visibility already requests
            // fullscreen.
            if ((layoutParams.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ||
                    (removeView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }

            // Fetched once and kept, so close later removes the view with the same manager.
            if (windowManager == null) {
                windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
            }
            if (windowManager != null) {
                windowManager.addView(removeView, layoutParams);
            }
            // Starts hidden once it is added.
            removeView.setVisibility(View.GONE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
