/*
 * Builds a settings screen of switch rows and hides some rows depending on configuration. onCreate
 * runs initView and then initData. initData attaches the switch listeners, restores each switch
 * from PreferenceStore and, last of all, asks the server for the open-index state through
 * loadUpIndex. The open-index switch shares the upIndexTouched flag between its touch and checked
 * listeners, so only changes the user makes reach updateOpenIndex. Turning the language switch may
 * restart the task at MainActivity, and coming back from LoginActivity reloads the server state.
 */
package com.a3733.gamebox.ui.etc;

import core.RouteStateManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;

import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;
import image.ImageLoader;
import language.LocaleUtil;
import app.promo.GameBoxUtils;

import util.ActivityUtil;
import util.FastClickUtil;
import util.NetworkUtils2;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.download.DownloadInstallHelper;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.widget.SettingItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

/**
 * Screen of general preferences. Each switch writes its PreferenceStore value as soon as it changes.
 * The exception is the open-index switch, whose state is read from and sent to the server.
 */
public class AppSettingsActivity extends BaseActivity {

    /**
     * Row whose click opens the system notification settings; it is the only row that is routed to
     * onClick.
     */
    @BindView(R.id.itemNotification)
    SettingItem itemNotification;
    @BindView(R.id.itemWifi)
    SettingItem itemWifi;
    @BindView(R.id.itemAutoInstall)
    SettingItem itemAutoInstall;
    @BindView(R.id.itemAutoDelApk)
    SettingItem itemAutoDelApk;
    @BindView(R.id.itemAutoPlayVideo)
    SettingItem itemAutoPlayVideo;
    @BindView(R.id.itemH5KeepScreenOn)
    SettingItem itemH5KeepScreenOn;
    @BindView(R.id.itemAutoCheckGameUpdate)
    SettingItem itemAutoCheckGameUpdate;
    @BindView(R.id.itemAutoRotateBitmap)
    SettingItem itemAutoRotateBitmap;
    @BindView(R.id.itemIconOpenGif)
    SettingItem itemIconOpenGif;
    @BindView(R.id.itemLanguage)
    SettingItem itemLanguage;
    /**
     * Switch shown checked when the server reports open_index 0; it starts unchecked and stays
     * that way for a signed-out user.
     */
    @BindView(R.id.itemUpIndex)
    SettingItem itemUpIndex;
    @BindView(R.id.item_custom_recommend)
    SettingItem itemRecommend;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_app;
    }

    @Override
    public void parseIntent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(getString(R.string.general_settings));
        super.initToolbar();
    }

    public final void initView() {
        int visible = View.VISIBLE;
        // The four download-related rows are hidden together when the flavor is 2 or the download
        // config is any nonzero value; for example, flavor 1 with config 0 keeps them visible.
        if (PreferenceStore.getInstance().getFlavor() == 2 ||
                IndexConfig.getInstance().getDlConfig() != 0) {
            visible = View.GONE;
        }
        itemWifi.setVisibility(visible);
        itemAutoInstall.setVisibility(visible);
        itemAutoDelApk.setVisibility(visible);
        itemAutoCheckGameUpdate.setVisibility(visible);

        // The keep-screen-on caption follows the same decision: the game-specific wording when the
        // download rows show, the general wording when they are hidden.
        String tip = getString(visible == View.VISIBLE ? R.string.h5_game_screen_is_always_on :
                R.string.h5_screen_is_always_on);
        itemH5KeepScreenOn.setMiddleText(tip);

        // The language row is always hidden, yet initData still restores its switch and listens to
        // it.
        itemLanguage.setVisibility(View.GONE);
    }

    public final void initData() {
        // Turning Wi-Fi-only on while the device is not on Wi-Fi pauses all downloads at once;
        // turning it off only stores the flag and resumes nothing.
        itemWifi.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().setOnlyWifiDownload(isChecked);
                if (isChecked) {
                    if (!NetworkUtils2.isWifi(mActivity)) {
                        DownloadInstallHelper.getInstance().pauseAll();
                    }
                }
                // Each listener ends by reporting the switch to the analytics helper, whichever
                // branch ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        itemAutoInstall.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().setAutoInstall(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        itemAutoDelApk.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().setAutoDelApk(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        itemAutoPlayVideo.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().setAutoPlayVideo(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // The auto-play row is hidden right after its listener is attached, though its switch
        // state is still restored below.
        itemAutoPlayVideo.setVisibility(View.GONE);
        itemH5KeepScreenOn.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().setH5KeepScreenOn(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        itemAutoCheckGameUpdate.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().setCheckGameUpdate(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        itemAutoRotateBitmap.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().setAutoRotateBitmap(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        itemIconOpenGif.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The restart notice appears only when the new value differs from the stored one,
                // so restoring the saved value below never shows it.
                if (isChecked != PreferenceStore.getInstance().isIconOpenGif()) {
                    ToastUtil.show(mActivity, getString(R.string.the_next_restart_takes_effect));
                }
                PreferenceStore.getInstance().setIconOpenGif(isChecked);
                // ImageLoader is switched immediately as well as the stored flag being updated.
                ImageLoader.setGifEnabled(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // These listeners are already attached, so any restored value that differs from the
        // switch's current state runs its listener. That rewrites the same stored value, and a
        // restored Wi-Fi-only true while off Wi-Fi pauses all downloads.
        itemWifi.getSwitchRight().setChecked(PreferenceStore.getInstance().isOnlyWifiDownload());
        itemAutoInstall.getSwitchRight().setChecked(PreferenceStore.getInstance().isAutoInstall());
        itemAutoPlayVideo.getSwitchRight().setChecked(PreferenceStore.getInstance().isAutoPlayVideo());
        itemAutoDelApk.getSwitchRight().setChecked(PreferenceStore.getInstance().isAutoDelApk());
        itemH5KeepScreenOn.getSwitchRight().setChecked(PreferenceStore.getInstance().isH5KeepScreenOn());
        itemAutoCheckGameUpdate.getSwitchRight().setChecked(PreferenceStore.getInstance().isCheckGameUpdate());
        itemAutoRotateBitmap.getSwitchRight().setChecked(PreferenceStore.getInstance().isAutoRotateBitmap());
        itemIconOpenGif.getSwitchRight().setChecked(PreferenceStore.getInstance().isIconOpenGif());
        // The language, open-index and recommend switches are restored before their listeners
        // exist, so restoring the language never triggers changeLanguage or a restart.
        itemLanguage.getSwitchRight().setChecked(PreferenceStore.getInstance().isLanguage());
        // Open-index starts off; loadUpIndex replaces this once the server answers.
        itemUpIndex.getSwitchRight().setChecked(false);
        itemRecommend.getSwitchRight().setChecked(PreferenceStore.getInstance().isCustomRecommend());

        itemLanguage.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeLanguage(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // Only changes made by the user's touch are sent to the server; the switch is
        // reverted until the server confirms the new state.
        itemUpIndex.getSwitchRight().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                upIndexTouched = true;
                return false;
            }
        });
        itemUpIndex.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is cleared before the revert because setChecked fires this listener
                // again, and with the flag false that second call only tracks. Example: the user
                // turns the switch on, so isChecked is true; the switch flips back to off, and
                // updateOpenIndex(true) sends "0".
                if (upIndexTouched) {
                    upIndexTouched = false;
                    buttonView.setChecked(!isChecked);
                    updateOpenIndex(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        itemRecommend.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().setCustomRecommend(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Runs last, after the listeners are in place; a server result moving the switch does not
        // resend anything because upIndexTouched is false.
        loadUpIndex();
    }

    /**
     * Set by the open-index touch listener and consumed by its checked listener; programmatic
     * setChecked calls leave it false, so they do not reach updateOpenIndex.
     */
    public boolean upIndexTouched = false;

    /**
     * Maps checked to Locale.TAIWAN and unchecked to Locale.CHINA. The preference is stored
     * whatever LocaleUtil returns, but the restart happens only when setLocale reports a change.
     */
    public final void changeLanguage(boolean isChecked) {
        Locale locale;
        if (isChecked) {
            locale = Locale.TAIWAN;
        } else {
            locale = Locale.CHINA;
        }
        boolean localeChanged = LocaleUtil.setLocale(this, locale);
        PreferenceStore.getInstance().setLanguage(isChecked);

        Log.d("changeLanguage",String.valueOf(localeChanged));
        if(localeChanged) {
            restartMainActivity();
        }


    }

    /**
     * For a signed-out user nothing is sent and the login screen opens; onActivityResult later
     * only reloads the server state and does not replay this toggle. Checked maps to "0" and
     * unchecked to "1", matching loadUpIndex, which treats open_index 0 as checked.
     */
    public final void updateOpenIndex(boolean isChecked) {
        if (!checkLogin(true))
            return;

        String openIndex = isChecked ? "0" : "1";
        GameApi.getInstance().changeOpenIndex(this, openIndex, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase jBeanBase) {
                // Moving the switch here fires the checked listener, but upIndexTouched is false,
                // so no second request is made.
                itemUpIndex.getSwitchRight().setChecked(isChecked);
            }

            // On failure the switch keeps its reverted position, still showing the previous state.
            @Override
            public void onNg(int code, String errMsg) {

            }
        });
    }

    /**
     * Reads open_index from the extended user info. A signed-out user gets no request and no login
     * prompt, and a null body or null data leaves the switch unchanged.
     */
    public final void loadUpIndex() {
        if (!checkLogin(false))
            return;

        GameApi.getInstance().getUserInfoEx(mActivity, new ApiCallback<JBeanUserEx>() {
            @Override
            public void onOk(JBeanUserEx jBeanUserEx) {
                if (jBeanUserEx != null && jBeanUserEx.getData() != null) {
                    itemUpIndex.getSwitchRight().setChecked(jBeanUserEx.getData().getOpen_index() == 0);
                }
            }

            @Override
            public void onNg(int code, String errMsg) {

            }
        });
    }

    /**
     * Returns the current login state; with isGoToLogin true, a signed-out user is also sent to
     * LoginActivity for a result, which onActivityResult handles.
     */
    public final boolean checkLogin(boolean isGoToLogin) {
        boolean isLoggedIn = UserManager.getInstance().isLoggedIn();
        if (!isLoggedIn && isGoToLogin) {
            LoginActivity.startForResult(mActivity);
        }
        return isLoggedIn;
    }

    public final void restartMainActivity() {
        // The 200 ms delay is posted on a view of this screen, and the destroyed check skips the
        // restart if the screen has gone meanwhile. Other activities are finished except this
        // class, MainActivity starts with a fade, and then this screen finishes itself.
        itemLanguage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtil.isDestroyed(mActivity)) {
                    RouteStateManager.getInstance().finishAllExcept(AppSettingsActivity.class);
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
                    finish();
                }
            }
        }, 200);

    }

    @OnClick({R.id.itemNotification})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rapid repeat taps are dropped but still tracked, so each exit path reports the click
        // once.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int id = view.getId();
        if (id == R.id.itemNotification) {
            GameBoxUtils.openNotificationSettings(mActivity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request is handled: after a successful login, the open-index switch is
        // refreshed from the server.
        if (requestCode == LoginActivity.REQUEST_CODE_LOGIN) {
            if (UserManager.getInstance().isLoggedIn()) {
                loadUpIndex();
            }
        }
    }

}
