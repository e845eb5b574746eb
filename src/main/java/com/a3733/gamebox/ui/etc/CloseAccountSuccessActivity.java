/*
 * Confirmation screen shown after an account closure succeeds, with the same toolbar title as the
 * closing screen. Its back button, unless the tap is a rapid repeat, asks RouteStateManager to
 * finish every activity except MainActivity and then to exit the app.
 */
package com.a3733.gamebox.ui.etc;

import core.RouteStateManager;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import util.FastClickUtil;

import butterknife.OnClick;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.MainActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseAccountSuccessActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_close_account_success;
    }

    @Override
    public void parseIntent() {
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(getString(R.string.cancel_account));
        super.initToolbar();
    }

    @OnClick({R.id.tvBack})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int id = view.getId();
        if (id == R.id.tvBack) {
            // Other screens are finished first, then exitApp is called with true; a fast repeat
            // tap is only tracked.
            RouteStateManager.getInstance().finishAllExcept(MainActivity.class);
            RouteStateManager.getInstance().exitApp(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
