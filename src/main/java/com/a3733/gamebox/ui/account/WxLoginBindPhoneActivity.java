package com.a3733.gamebox.ui.account;

import android.app.Activity;
import android.content.Intent;

import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.GameBoxUtils;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.databinding.ActivityWxLoginBindPhoneBinding;

import io.reactivex.Observable;

import util.FastClickUtil;
import util.LoadingDialogUtil;

/**
 * A WeChat login whose account has no phone yet: binds a phone by SMS code, which finishes the
 * login. The listener given to start hears whether it did.
 */
public class WxLoginBindPhoneActivity extends BaseVBActivity<ActivityWxLoginBindPhoneBinding> {

    public interface OnBindResultListener {
        void onResult(boolean success);
    }

    public static final String EXTRA_WX_INFO_ID = "wx_info_id";

    /**
     * Held in a static field because an Intent cannot carry a listener. Each start replaces the
     * one before, and onDestroy reports to it once and then clears it.
     */
    public static OnBindResultListener listener;

    public String wxInfoId;
    public int countryCode = 86;
    /**
     * Becomes true only after handleLoginSuccess has succeeded. onDestroy passes it on as the
     * result.
     */
    public boolean bound;

    public static void start(Activity activity, String wxInfoId, OnBindResultListener onBindResultListener) {
        listener = onBindResultListener;
        Intent intent = new Intent(activity, WxLoginBindPhoneActivity.class);
        intent.putExtra(EXTRA_WX_INFO_ID, wxInfoId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_login_bind_phone;
    }

    @Override
    protected void parseIntent() {
        wxInfoId = getIntent().getStringExtra(EXTRA_WX_INFO_ID);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("绑定手机号");
    }

    @Override
    public void init() {
        // With an empty phone, the field shows an error and no code is requested.
        binding.btnGetCode.init(this, 60, o -> {
            String phone = getInputText(binding.etPhone);
            if (isEmpty(phone)) {
                binding.etPhone.requestFocus();
                binding.etPhone.setError(getString(R.string.please_enter_your_mobile_number));
                return Observable.empty();
            }
            // The country code goes out as a decimal string, e.g. 86 becomes "86".
            GameBoxUtils.requestVoiceCode(mActivity, phone, LoginActivity.SMS_TYPE_LOGIN, String.valueOf(countryCode), binding.btnGetCode);
            return Observable.just(true);
        });
        binding.tvCountryCode.setOnClickListener(v -> CountryCodeActivity.start(mActivity, country -> {
            // A null country leaves the previous code and label as they were.
            if (country != null) {
                countryCode = country.getCountryCode();
                binding.tvCountryCode.setText("+" + countryCode);
            }
        }));
        binding.btnBind.setOnClickListener(v -> {
            // A second tap that comes too soon is dropped, so one tap sends only one login
            // request.
            if (!FastClickUtil.isFastClick()) {
                bind();
            }
        });
    }

    public void bind() {
        String phone = getInputText(binding.etPhone);
        String code = getInputText(binding.etCode);
        if (isEmpty(phone)) {
            binding.etPhone.requestFocus();
            binding.etPhone.setError(getString(R.string.please_enter_your_mobile_number));
            return;
        }
        if (isEmpty(code)) {
            binding.etCode.requestFocus();
            binding.etCode.setError(getString(R.string.security_code));
            return;
        }
        LoadingDialogUtil.show(mActivity);
        // This is a phone-and-code login that also carries the WeChat info id from the intent, so
        // the phone binds to that WeChat login.
        GameApi.getInstance().loginWithExtras(mActivity, null, null, phone, code, null, String.valueOf(countryCode),
                null, wxInfoId, null, new ApiCallback<JBeanUser>() {
                    @Override
                    public void onOk(JBeanUser jBeanUser) {
                        LoadingDialogUtil.dismiss();
                        UserManager.getInstance().handleLoginSuccess(jBeanUser.getData(), mActivity, phone, null, false,
                                new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess(BeanUser info) {
                                        // The page closes only on success. After a failure it
                                        // stays open and bound stays false.
                                        bound = true;
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                    }
                                });
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        // An error only closes the loading dialog, so the user can correct the
                        // input and try again.
                        LoadingDialogUtil.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The result is reported once, and the listener is cleared so no later page reports to it.
        if (listener != null) {
            listener.onResult(bound);
            listener = null;
        }
        super.onDestroy();
    }
}
