/*
 * Shows and manages the current user's security items: email, phone, WeChat binding, real-name
 * certification, password, security questions and account closing. onCreate draws the items from
 * the cached user, attaches throttled click handlers and subscribes to WxAuthEvent on RxBus. On
 * each resume, and each time the phone binding dialog closes, refreshSecuritySettings reloads the
 * user from the server and saves it. It then loads the certification state and redraws. WeChat
 * binding takes an auth code from the event, binds it, and keeps the nickname in both the item and
 * the local user database; unbinding first checks for a password and asks for confirmation.
 */
package com.a3733.gamebox.ui.etc;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.account.DaoHelper;
import app.account.IndexConfig;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.JumpHelper;
import app.promo.NotificationHelper;

import util.ActivityUtil;
import util.DialogUtil;
import util.LoadingDialogUtil;
import util.LogUtils;
import util.ToastUtil;

import bus.RxBus;

import butterknife.BindView;

import event.WxAuthEvent;

import com.a3733.cwbgamebox.ui.mine.BindEmailActivity;
import com.a3733.cwbgamebox.ui.mine.SetSecurityActivity;
import com.a3733.cwbgamebox.widget.dialog.BindMobileDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.bean.JBeanWxBind;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.account.CertificationActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.widget.SettingItem;
import com.a3733.gamebox.widget.dialog.UnBindWeChatTipDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.greendao.AbstractDao;

/**
 * Implements OnDismissListener so that dialogs this screen opens can trigger a full refresh when
 * they close.
 */
public class AccountSafeActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    @BindView(R.id.tvVisitorTip)
    TextView tvVisitorTip;
    @BindView(R.id.itemBindEmail)
    SettingItem itemBindEmail;
    @BindView(R.id.itemBindPhone)
    SettingItem itemBindPhone;
    @BindView(R.id.itemCertification)
    SettingItem itemCertification;
    @BindView(R.id.itemChangePassword)
    SettingItem itemChangePassword;
    @BindView(R.id.itemWxUnBind)
    SettingItem itemWxUnBind;
    @BindView(R.id.itemSetSecurity)
    SettingItem itemSetSecurity;
    @BindView(R.id.itemAccountLogout)
    SettingItem itemAccountLogout;

    /**
     * Held so onDestroy can end the WxAuthEvent subscription; it stays null until
     * subscribeBindEvent runs.
     */
    public Disposable eventDisposable;


    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_account_safe;
    }

    @Override
    public void init() {

    }

    public final void subscribeBindEvent() {
        // Events with no object or an empty code are ignored. Any other code goes straight to the
        // bind request, so an event posted while this screen is alive binds the current account.
        eventDisposable = RxBus.getDefault().toObservable(WxAuthEvent.class).subscribe(new Consumer<WxAuthEvent>() {
            @Override
            public void accept(WxAuthEvent event) throws Exception {
                if (event == null) return;
                String code = event.getCode();
                if (!TextUtils.isEmpty(code)) {
                    bindWxAccount(code);
                }
            }
        });
    }

    /**
     * 绑定微信
     */
    public final void bindWxAccount(String code) {
        LoadingDialogUtil.show(mActivity);
        // A failed bind is only logged and the item keeps its text. A success with data shows the
        // nickname and writes it to the local user record; a success without data changes nothing.
        GameApi.getInstance().bindWx(mActivity, code, new ApiCallback<JBeanWxBind>() {
            @Override
            public void onNg(int errCode, String errMsg) {
                LoadingDialogUtil.dismiss();
                LogUtils.d("微信登录", "账号安全--onNg--->" +
                        "   errCode---> " + errCode + "   errMsg---> " + errMsg);
            }

            @Override
            public void onOk(JBeanWxBind jBeanWxBind) {
                LoadingDialogUtil.dismiss();
                JBeanWxBind.DataBean data = jBeanWxBind.getData();
                if (data != null) {
                    String wxName = data.getWxNickname();
                    itemWxUnBind.setRightText(wxName);
                    saveWxNickname(wxName);
                    LogUtils.d("微信登录", "账号安全--getWxNickname--->" + data.getWxNickname());
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This activity is the listener for the phone binding dialog, so closing that dialog
        // reloads everything and a newly bound number shows up.
        refreshSecuritySettings();
    }

    public final void refreshSecuritySettings() {
        // A logged-out user cannot stay on this screen. Otherwise the security item shows "已设置" or
        // nothing, based on UserManager's flag, and then the server round trip in fetchUserInfo
        // redraws the rest.
        if (!UserManager.getInstance().isLoggedIn()) {
            finish();
            return;
        }
        if (itemSetSecurity != null) {
            String value = UserManager.getInstance().isSecurityBound() ? "已设置" : "";
            itemSetSecurity.setRightText(value);
        }
        fetchUserInfo();
    }

    public final void initListener() {
        // Every handler uses throttleFirst, so after one tap, further taps on the same item within
        // 1000 ms are dropped.
        RxView.clicks(itemBindEmail)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity.start(mActivity);
                            return;
                        }

                        BindEmailActivity.Companion.start(AccountSafeActivity.this);
                    }
                });

        RxView.clicks(itemBindPhone)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The dialog's result callback does nothing. The screen refresh comes from
                        // onDismiss instead, whatever the result.
                        BindMobileDialog dialog = new BindMobileDialog(mActivity, success -> Unit.INSTANCE);
                        dialog.setOnDismissListener(AccountSafeActivity.this);
                        dialog.show();
                    }
                });

        RxView.clicks(itemWxUnBind)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BeanUser user = UserManager.getInstance().getCurrentUser();
                        if (user != null) {
                            String wxNickname = user.getWxNickname();
                            // No stored nickname means the account is unbound, so the tap starts
                            // WeChat authorization through NotificationHelper. Binding itself
                            // happens when a WxAuthEvent with a code arrives. A stored nickname
                            // makes the tap an unbind request.
                            if (isEmpty(wxNickname)) {
                                NotificationHelper.getInstance().startWxAuth(mActivity);
                            } else {
                                // The password check gates unbinding. On failure the user is
                                // offered the reset password page, a reply with code 0 stops
                                // silently, and any other code leads to the unbind confirmation.
                                GameApi.getInstance().checkHasPassword(mActivity, new ApiCallback<JBeanBase>() {
                                    @Override
                                    public void onNg(int errCode, String errMsg) {
                                        String tip = getString(R.string.your_current_account_has_not_set_a_password);
                                        DialogUtil.showConfirm(mActivity, tip, new DialogInterface.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(DialogInterface dialog, int which) {
                                                JumpHelper.openResetPassword(mActivity, "");
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onOk(JBeanBase jBeanBase) {
                                        if (jBeanBase.getCode() == 0) {
                                            return;
                                        }
                                        String tip = getString(R.string.confirm_to_unbind_the_current_micro_signal);
                                        DialogUtil.showConfirm(mActivity, tip, new DialogInterface.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(DialogInterface dialog, int which) {
                                                GameApi.getInstance().unbindWx(mActivity, null, new ApiCallback<JBeanBase>() {
                                                    @Override
                                                    public void onNg(int errCode, String errMsg) {
                                                    }

                                                    @Override
                                                    public void onOk(JBeanBase jBeanBase) {
                                                        ToastUtil.show(mActivity, jBeanBase.getMsg());
                                                        // The toast appears for every reply. Only a nonzero
                                                        // code resets the item to the binding label, shows
                                                        // the unbind tip dialog and clears the stored
                                                        // nickname. A failed request shows nothing.
                                                        if (jBeanBase.getCode() != 0) {
                                                            itemWxUnBind.setRightText(getString(R.string.set_binding));
                                                            UnBindWeChatTipDialog dialog = new UnBindWeChatTipDialog(mActivity);
                                                            dialog.show();
                                                            saveWxNickname(null);
                                                        }
                                                    }
                                                });
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                });

        RxView.clicks(itemCertification)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ActivityUtil.startActivity(mActivity, CertificationActivity.class);
                    }
                });

        RxView.clicks(itemChangePassword)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        JumpHelper.openResetPassword(mActivity, "");
                    }
                });

        RxView.clicks(itemSetSecurity)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity.start(mActivity);
                            return;
                        }
                        // Security questions can only be set once, so an account that already has
                        // them gets a toast instead of the setup page.
                        if (UserManager.getInstance().isSecurityBound()) {
                            ToastUtil.show(mActivity, "你已经设置过密保了");
                            return;
                        }
                        ActivityUtil.startActivity(mActivity, SetSecurityActivity.class);
                    }
                });

        RxView.clicks(itemAccountLogout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ActivityUtil.startActivity(mActivity, CloseAccountActivity.class);
                    }
                });
    }

    @Override
    public void initToolbar() {
        // The title goes on the inherited toolbar, which is then stored in this class's own
        // toolbar field so onCreate can restyle it.
        Toolbar toolbar = super.toolbar;
        toolbar.setTitle(getString(R.string.account_and_security));
        this.toolbar = toolbar;
        super.initToolbar();
    }

    /**
     * Shadows the base toolbar and is only assigned in initToolbar, so the splash styling in
     * onCreate needs initToolbar to have run by then.
     */
    public Toolbar toolbar;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Items are drawn from the cached user before listeners are attached. If there is no user,
        // refreshAccountItems calls finish, yet the listeners and the event subscription are still
        // set up below.
        refreshAccountItems();
        initListener();
        subscribeBindEvent();

        // With the splash flag on, the toolbar, root layout and status bar switch to a white
        // background with dark content.
        if (IndexConfig.getInstance().isShowSplash()) {
            toolbar.setNavigationIcon(R.mipmap.ic_back_black_arrow);
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
            rootLayout.setBackgroundColor(Color.WHITE);
            ActivityUtil.setStatusBarLightMode(mActivity, true);
        }
    }

    @Override
    public void onDestroy() {
        // Any loading dialog left by a pending bind is dismissed. The subscription is disposed so
        // that WxAuthEvents no longer reach this destroyed activity.
        LoadingDialogUtil.dismiss();
        super.onDestroy();
        RxBus.dispose(eventDisposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the email, certification or
        // password pages, so changes made there are fetched.
        refreshSecuritySettings();
    }

    public final void refreshAccountItems() {
        BeanUser user = UserManager.getInstance().getCurrentUser();
        // Without a cached user, the screen closes before touching any item.
        if (null == user) {
            finish();
            return;
        }

        String weChat = user.getWxNickname();
        // An empty WeChat nickname, mobile or email falls back to its binding label; otherwise the
        // bound value itself is shown.
        itemWxUnBind.setRightText(isEmpty(weChat) ?
                getString(R.string.set_binding) : weChat);
        tvVisitorTip.setVisibility(user.getIsVisitor() ? View.VISIBLE : View.GONE);
        if (itemBindPhone != null) {
            String mobile = user.getMobile();
            if (isEmpty(mobile)) {
                String string = getString(R.string.click_this_binding);
                mobile = string;
            }
            itemBindPhone.setRightText(mobile);
        }

        // The email bind flag drives three items: the email item shows when the flag is on, while
        // certification and the visitor tip show when it is off. The tip's final visibility
        // therefore comes from this flag, replacing the visitor-based setting above.
        itemBindEmail.setVisibility(IndexConfig.getInstance().isEmailBindEnabled() ? View.VISIBLE : View.GONE);
        String email = user.getEmail();
        itemBindEmail.setRightText(isEmpty(email) ?
                getString(R.string.set_binding) : email);
        itemWxUnBind.setVisibility(IndexConfig.getInstance().isWxBindEnabled() ? View.VISIBLE : View.GONE);
        itemCertification.setVisibility(IndexConfig.getInstance().isEmailBindEnabled() ? View.GONE : View.VISIBLE);
        tvVisitorTip.setVisibility(IndexConfig.getInstance().isEmailBindEnabled() ? View.GONE : View.VISIBLE);
    }


    /**
     * Save to local database
     * @param wxName
     */
    public final void saveWxNickname(String wxName) {
        // Expects a current user. The nickname is set on the user object from UserManager, and
        // that object is written through the greenDAO BeanUser DAO. Passing null stores no
        // nickname, so the item later reads as unbound.
        AbstractDao beanUserDao = DaoHelper.getInstance().getDaoSession().getBeanUserDao();
        BeanUser data = UserManager.getInstance().getCurrentUser();
        data.setWxNickname(wxName);
        beanUserDao.update(data);
    }


    public final void fetchUserInfo() {
        // On success the fresh user is saved through UserManager before the extra info is
        // requested, so the redraw in loadCertificationStatus reads the new data. On failure the
        // items are redrawn from the cached user.
        GameApi.getInstance().getUserInfo(true, mActivity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser jBeanUser) {
                BeanUser user = jBeanUser.getData();
                UserManager.getInstance().saveUser(user);

                loadCertificationStatus();
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                refreshAccountItems();
            }
        });
    }

    public final void loadCertificationStatus() {
        GameApi.getInstance().getUserInfoEx(mActivity, new ApiCallback<JBeanUserEx>() {
            @Override
            public void onOk(JBeanUserEx jBeanUserEx) {
                // The items are redrawn from the saved user before the certification data is
                // checked, so they refresh even when that data is null.
                refreshAccountItems();

                BeanUserEx data = jBeanUserEx.getData();
                if (data == null) {
                    return;
                }
                // The right text color is reset to gray each time, because status 3 turns it red
                // and the item is reused across refreshes. Status 1 is under review, 2 is
                // certified, 3 is failed, and any other value, including 0, offers certification.
                itemCertification.getTvRight().setTextColor(getResources().getColor(R.color.gray100));
                switch (data.getAuthStatus()) {
                    case 1:
                        itemCertification.setRightText(getString(R.string.under_review));
                        break;
                    case 2:
                        itemCertification.setRightText(getString(R.string.certified));
                        break;
                    case 3:
                        itemCertification.setRightText(getString(R.string.failed_to_pass_the_review));
                        itemCertification.getTvRight().setTextColor(getResources().getColor(R.color.red_normal));
                        break;
                    default:
                        itemCertification.setRightText(getString(R.string.go_to_certification));
                        break;
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // A failed request still redraws from the cached user but leaves the certification
                // text as it was.
                refreshAccountItems();
            }
        });
    }

}
