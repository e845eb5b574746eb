package com.a3733.gamebox.ui.etc;

import app.account.PreferenceStore;
import app.api.ApiConfig;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityDebugBinding;
import com.a3733.gamebox.widget.dialog.SetWebAppDialog;

/**
 * Switches for debug users: test mode, the customer-service debug flag, web-app downloads and the
 * web app's address; and the facts a tester asks for.
 */
public class DebugActivity extends BaseVBActivity<ActivityDebugBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("调试");
    }

    @Override
    public void init() {
        PreferenceStore store = PreferenceStore.getInstance();
        // Test mode is stored as "1" or "". Any non-empty value counts as on.
        binding.swTestMode.setChecked(!isEmpty(store.getTestMode()));
        binding.swTestMode.setOnCheckedChangeListener((v, checked) -> store.setTestMode(checked ? "1" : ""));
        // The customer-service flag is stored as "1" or "0". Only "1" counts as on.
        binding.swKefu.setChecked("1".equals(store.getDebugIsKefu()));
        binding.swKefu.setOnCheckedChangeListener((v, checked) -> store.setDebugIsKefu(checked ? "1" : "0"));
        binding.swWebApp.setChecked(store.isWebAppIs());
        binding.swWebApp.setOnCheckedChangeListener((v, checked) -> store.setWebAppIs(checked));
        binding.tvWebAppUrl.setOnClickListener(v -> {
            SetWebAppDialog dialog = new SetWebAppDialog(mActivity).setOnChoose(this::showInfo);
            // The info is refreshed on dismiss as well as on choose, so the shown address always
            // matches what the dialog left stored.
            dialog.setOnDismissListener(d -> showInfo());
            dialog.show();
        });
        showInfo();
    }

    public void showInfo() {
        PreferenceStore store = PreferenceStore.getInstance();
        // A test address, when set, takes the place of the normal one.
        String webApp = isEmpty(store.getWebAppUrlTest()) ? store.getWebAppUrl() : store.getWebAppUrlTest();
        binding.tvWebAppUrl.setText("Web App: " + webApp);
        binding.tvInfo.setText("API: " + ApiConfig.getInstance().getBaseUrl()
                + "\n渠道: " + store.getChannel()
                + "\n设备: " + store.getMediumDeviceId());
    }
}
