package com.a3733.gamebox.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;

import app.account.IndexConfig;
import app.account.LoginHistoryManager;
import app.account.PreferenceStore;
import app.account.UserManager;
import app.api.ApiPaths;
import app.promo.GameBoxUtils;
import app.promo.JumpHelper;
import app.promo.NotificationHelper;

import bus.RxBus;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.cwbgamebox.ui.mine.QuickRegisterActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.databinding.ActivityLoginBinding;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.util.URLSpanUtil;

import event.WxAuthEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import util.ActivityUtil;
import util.FastClickUtil;
import util.ToastUtil;

/**
 * Login by account and password, or by phone and SMS code where the index config allows it; links
 * to registration, password reset and WeChat login. A successful login is saved by UserManager and
 * ends this screen with RESULT_OK (request code {@link #REQUEST_CODE_LOGIN} for startForResult).
 */
public class LoginActivity extends BaseVBActivity<ActivityLoginBinding> {

    public static final int REQUEST_CODE_LOGIN = 1001;
    public static final int REQUEST_CODE_REGISTER = 1002;
    public static final String SMS_TYPE_LOGIN = "1";

    public boolean smsMode;
    public int countryCode = 86;
    public Disposable wxSubscription;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, loginClass());
    }

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, loginClass()), REQUEST_CODE_LOGIN);
    }

    /**
     * One-key login needs a carrier's SDK; without it the user logs in here, and the listener
     * UserManager holds hears of the login.
     */
    public static void oneKeyLogin(Activity activity, boolean isHmLogin) {
        startForResult(activity);
    }

    /** The Huawei channel has its own login screen. */
    public static Class<? extends Activity> loginClass() {
        return IndexConfig.getInstance().isHuaweiChannelEnabled() ? HwLoginActivity.class : LoginActivity.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.user_login));
    }

    @Override
    public void init() {
        String agreement = String.format(getString(R.string.by_logging_in_you_have_agreed),
                ApiPaths.H5Urls.userAgreementUrl(), ApiPaths.H5Urls.privacyUrl());
        binding.cbAgree.setText(Html.fromHtml(agreement));
        URLSpanUtil.process(binding.cbAgree, Color.parseColor("#165DFF"), false,
                url -> WebViewActivity.start(mActivity, url));

        binding.cbSavePassword.setChecked(PreferenceStore.getInstance().isSavePassword());
        binding.etAccount.setText(PreferenceStore.getInstance().getLastLoginName());
        if (PreferenceStore.getInstance().isSavePassword()) {
            binding.etPassword.setText(PreferenceStore.getInstance().getLastLoginPassword());
        }
        binding.tvSwitchMode.setVisibility(IndexConfig.getInstance().isSmsLogin() ? View.VISIBLE : View.GONE);
        showMode(false);

        binding.btnGetCode.init(this, 60, o -> {
            String phone = getInputText(binding.etPhone);
            if (isEmpty(phone)) {
                binding.etPhone.requestFocus();
                binding.etPhone.setError(getString(R.string.please_enter_your_mobile_number));
                return Observable.empty();
            }
            GameBoxUtils.requestVoiceCode(mActivity, phone, SMS_TYPE_LOGIN, String.valueOf(countryCode), binding.btnGetCode);
            return Observable.just(true);
        });
        binding.tvCountryCode.setOnClickListener(v -> CountryCodeActivity.start(mActivity, country -> {
            if (country != null) {
                countryCode = country.getCountryCode();
                binding.tvCountryCode.setText("+" + countryCode);
            }
        }));
        binding.tvSwitchMode.setOnClickListener(v -> showMode(!smsMode));
        binding.btnLogin.setOnClickListener(v -> {
            if (!FastClickUtil.isFastClick()) {
                login();
            }
        });
        binding.tvRegister.setOnClickListener(v ->
                ActivityUtil.startActivityForResult(mActivity, QuickRegisterActivity.class, REQUEST_CODE_REGISTER));
        binding.tvForgetPassword.setOnClickListener(v ->
                JumpHelper.openResetPassword(mActivity, getInputText(binding.etAccount)));
        binding.tvWxLogin.setOnClickListener(v -> loginWithWechat());
    }

    public void showMode(boolean sms) {
        smsMode = sms;
        binding.llPasswordLogin.setVisibility(sms ? View.GONE : View.VISIBLE);
        binding.llSmsLogin.setVisibility(sms ? View.VISIBLE : View.GONE);
        binding.tvSwitchMode.setText(sms ? "密码登录" : "验证码登录");
    }

    public void login() {
        if (!binding.cbAgree.isChecked()) {
            ToastUtil.show(mActivity, "请先阅读并同意《用户协议》和《隐私政策》");
            return;
        }
        if (smsMode) {
            String phone = getInputText(binding.etPhone);
            String code = getInputText(binding.etCode);
            if (isEmpty(phone)) {
                binding.etPhone.requestFocus();
                binding.etPhone.setError(getString(R.string.please_enter_your_mobile_number));
            } else if (isEmpty(code)) {
                binding.etCode.requestFocus();
                binding.etCode.setError(getString(R.string.security_code));
            } else {
                // Its parameters are phone, code and country code, in the order GameApi.login takes them.
                UserManager.getInstance().loginWithPhoneVerify(mActivity, phone, code,
                        String.valueOf(countryCode), new LoginCallback(phone, null));
            }
            return;
        }
        String account = getInputText(binding.etAccount);
        String password = getInputText(binding.etPassword);
        if (isEmpty(account)) {
            binding.etAccount.requestFocus();
            binding.etAccount.setError(getString(R.string.please_input_user_account));
        } else if (isEmpty(password)) {
            binding.etPassword.requestFocus();
            binding.etPassword.setError(getString(R.string.please_input_a_password));
        } else {
            boolean save = binding.cbSavePassword.isChecked();
            PreferenceStore.getInstance().setSavePassword(save);
            UserManager.getInstance().loginWithPassword(mActivity, account, password, save,
                    new LoginCallback(account, save ? password : null));
        }
    }

    /** Asks the WeChat client for an auth code; its answer logs in through UserManager. */
    public void loginWithWechat() {
        if (!binding.cbAgree.isChecked()) {
            ToastUtil.show(mActivity, "请先阅读并同意《用户协议》和《隐私政策》");
            return;
        }
        RxBus.dispose(wxSubscription);
        wxSubscription = RxBus.getDefault().toObservable(WxAuthEvent.class).subscribe(event -> {
            if (event.getType() == NotificationHelper.TYPE_WX_AUTH && !isEmpty(event.getCode())) {
                UserManager.getInstance().loginWithWechat(mActivity, event.getCode(), new LoginCallback(null, null));
            }
        });
        NotificationHelper.getInstance().startWxAuth(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.dispose(wxSubscription);
        super.onDestroy();
    }

    public class LoginCallback implements UserManager.LoginCallback {
        private final String account;
        private final String password;

        public LoginCallback(String account, String password) {
            this.account = account;
            this.password = password;
        }

        @Override
        public void onSuccess(BeanUser user) {
            if (account != null) {
                LoginHistoryManager.getInstance().saveLogin(account, password, user.getAvatar());
            }
            PreferenceStore.getInstance().setLastLoginPhone(user.getMobile() == null ? "" : user.getMobile());
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(String msg) {
            // Login requests show no error of their own: the server's reason is shown here, and
            // the screen stays for another try.
            ToastUtil.show(mActivity, msg);
        }
    }
}
