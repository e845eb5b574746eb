/*
 * Runs a phone-and-code login screen. init wires the back button, builds the agreement text with
 * two tappable links that open the user agreement and privacy pages, and wires the send-code and
 * login buttons. Send-code checks for a running request and an 11-character phone. Login checks
 * the phone, the code and the agreement box, in that order. Each passing path shows the loading
 * dialog, and every path reports the click to analytics.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;

import util.LoadingDialogUtil;
import util.ToastUtil;

import cn.luhaoming.libraries.base.BasicActivity;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityZuHaoLoginBinding;
import com.a3733.gamebox.vest.zuhao.utils.TextImageUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ZuHaoLoginActivity extends BaseVBActivity<ActivityZuHaoLoginBinding> {

    /**
     * While this thread is alive, send-code taps return without doing anything beyond tracking the
     * click.
     */
    public Thread requestThread;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zu_hao_login;
    }

    @Override
    public void parseIntent() {

    }

    @Override
    public void init() {
        initStatusBar();
        binding.back.setOnClickListener(this::onBackClick);

        // Without LinkMovementMethod, the clickable spans in this text would not receive taps.
        binding.privacy.setMovementMethod(LinkMovementMethod.getInstance());
        binding.privacy.setText(
                TextImageUtils.getInstance().buildClickableText(
                        "  登录即代表您已同意《用户协议》与《隐私政策》",
                        new TextImageUtils.ClickablePart() {
                            @Override
                            public String text() {
                                return "《用户协议》";
                            }

                            @Override
                            public int color() {
                                // An opaque ARGB colour; the privacy part returns the same value,
                                // so both links match.
                                return 0xFFFF4052;
                            }

                            @Override
                            public void onClick() {
                                // ZuHaoLoginActivity.this is needed here because a plain this
                                // would refer to the anonymous ClickablePart.
                                ZhHaoWebActivity.startUserAgreement(userAgreementActivity(ZuHaoLoginActivity.this));
                            }
                        },
                        new TextImageUtils.ClickablePart() {
                            @Override
                            public String text() {
                                return "《隐私政策》";
                            }

                            @Override
                            public int color() {
                                return 0xFFFF4052;
                            }

                            @Override
                            public void onClick() {
                                ZhHaoWebActivity.startPrivacy(privacyActivity(ZuHaoLoginActivity.this));
                            }
                        }));

        binding.sendCode.setOnClickListener(this::onSendCodeClick);
        binding.login.setOnClickListener(this::onLoginClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns mActivity cast to BasicActivity for the agreement link; privacyActivity below does
     * the same for the privacy link.
     */
    public static BasicActivity userAgreementActivity(ZuHaoLoginActivity zuHaoLoginActivity) {
        return (BasicActivity) zuHaoLoginActivity.mActivity;
    }

    public static BasicActivity privacyActivity(ZuHaoLoginActivity zuHaoLoginActivity) {
        return (BasicActivity) zuHaoLoginActivity.mActivity;
    }

    @SensorsDataInstrumented
    private void onSendCodeClick(View view) {
        if (requestThread != null && requestThread.isAlive()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        String phone = binding.phone.getText().toString().trim();
        // Only the trimmed length is checked. An 11-digit number with spaces around it trims to 11
        // chars and passes, while the same number typed with one space inside has 12 chars and is
        // rejected.
        if (phone.length() != 11) {
            ToastUtil.show(mActivity, "请输入11位的手机号~");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        LoadingDialogUtil.show(mActivity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onLoginClick(View view) {
        String phone = binding.phone.getText().toString().trim();
        String code = binding.code.getText().toString().trim();
        // Checks run on the phone, then the code, then the agreement box. The first failure shows
        // its toast and stops, so a user with several problems sees one message at a time.
        if (phone.length() != 11) {
            ToastUtil.show(mActivity, "请输入11位的手机号~");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (code.isEmpty()) {
            ToastUtil.show(mActivity, "请输入验证码~");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The same view that shows the agreement links must be checked before login proceeds.
        if (!binding.privacy.isChecked()) {
            ToastUtil.show(mActivity, "请勾选同意用户协议和隐私协议~");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        LoadingDialogUtil.show(mActivity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void start(Activity activity) {
        // Launched for a result with request code 1001, which the caller's onActivityResult
        // receives.
        activity.startActivityForResult(
                new Intent(activity, ZuHaoLoginActivity.class),
                1001);
    }
}
