/*
 * Holds the signed-in user as a single DAO row under the fixed id USER_ROW_ID. getCurrentUser,
 * each accessor and each update method load that row from the DAO on every call instead of keeping
 * it in a field. Most loginWith methods show a loading dialog, call one GameApi endpoint, dismiss
 * the dialog and send the returned BeanUser through handleLoginSuccess. That method connects chat,
 * records the last login, persists the user via saveUser, reports analytics, calls the caller's
 * callback and posts LoginStateChangedEvent before starting tracking, coupon and nickname
 * follow-ups. saveUser notifies the callbacks registered with addCallback, on login with the user
 * and on logout with null. Several login paths also pass the user once to the listener set by
 * oneKeyLogin and then clear it.
 */
package app.account;

import android.app.Activity;
import android.text.TextUtils;

import util.LoadingDialogUtil;
import util.LogUtils;

import app.promo.ChatManager;
import app.promo.DeviceManager;
import app.promo.FirstCouponManager;
import app.api.ApiCallback;
import app.api.GameApi;
import app.clone.SensorsDataMagic;

import bus.RxBus;

import com.a3733.cwbgamebox.ui.mine.ForceBindEmailAndPasswordActivity;
import com.a3733.cwbgamebox.utils.HmyCloudMagic;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.BeanUserDao;
import com.a3733.gamebox.bean.JBeanBalance;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.rxbus.LogoutEvent;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.WxLoginBindPhoneActivity;
import com.a3733.lib_hmycloud.utils.HandlerTool;

import java.util.ArrayList;
import java.util.List;
import com.blankj.utilcode.util.ActivityUtils;
import app.promo.StartupPromoManager;

public class UserManager {

    /**
     * Primary key of the only user row. saveUser puts every saved user on this key, so saving a
     * different user replaces the previous one.
     */
    public static final Long USER_ROW_ID = 10000L;

    public interface LogoutCallback {
        void onLogout();
    }

    public static UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Initialised along with the instance, so DaoHelper's session must exist before UserManager is
     * first touched.
     */
    public final BeanUserDao userDao = DaoHelper.getInstance().getDaoSession().getBeanUserDao();
    /**
     * Held in memory only through setActions and getActions, and not saved with the user row.
     */
    public List<BeanAction> actions;
    /**
     * One-shot listener. oneKeyLogin sets it, and login paths that check it call it once and reset
     * it to null. loginWithSmsBind, loginWithCodeNoPassword, loginWithMobile, loginWithTicket and
     * the phone-binding branch of loginWithWechat leave it untouched.
     */
    public OnUserLoggedInListener loginListener;

    /**
     * The same interface serves both the per-call login result and the long-lived listeners in
     * callbacks. Those listeners also receive onSuccess(null) when the user logs out.
     */
    public interface LoginCallback {
        void onSuccess(BeanUser info);

        void onFailure(String msg);
    }

    public interface OnUserLoggedInListener {
        void onLoggedIn(BeanUser user);
    }

    /**
     * 登录或更新回调
     */
    public List<LoginCallback> callbacks = new ArrayList<>();

    /**
     * Stores the listener before opening the login screen, so the next successful login on a path
     * that checks loginListener hands the user to it. A second call replaces a listener that has
     * not fired yet.
     */
    public void oneKeyLogin(Activity activity, boolean isHmLogin, OnUserLoggedInListener listener) {
        loginListener = listener;
        LoginActivity.oneKeyLogin(activity, isHmLogin);
    }

    /**
     * Analytics is told first, while getCurrentUser still returns the row. saveUser(null) then
     * deletes the row, disconnects chat and notifies callbacks with null. Only after that are the
     * RxBus events posted, so subscribers that query UserManager see no user.
     */
    public void logout(LogoutCallback logoutCallback) {
        AnalyticsManager.getInstance().onLogout(getCurrentUser());
        saveUser(null);
        IndexConfig.getInstance().setShowLoginTip(false);
        IndexConfig.getInstance().setShowFloatBall(false);
        RxBus.getDefault().post(new LoginStateChangedEvent());
        RxBus.getDefault().post(new LogoutEvent());
        DeviceManager.getInstance().setEnabled(true);

        // The caller's callback runs after both events are posted and before the HmyCloudMagic and
        // SensorsDataMagic resets.
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
        HmyCloudMagic.INSTANCE.reset();
        SensorsDataMagic.INSTANCE.logout();
    }

    /**
     * Empty marker posted on RxBus after both login and logout. It carries no data, so subscribers
     * must query UserManager to learn the new state.
     */
    public static class LoginStateChangedEvent {
    }

    /**
     * Calls onSuccess, with a user that is null on logout, on each non-null registered callback in
     * list order; onFailure is never called here. Callbacks must not add or remove entries from
     * inside onSuccess, because the for-each over the ArrayList would throw
     * ConcurrentModificationException.
     */
    public final void notifyCallbacks(BeanUser user) {
        if (callbacks != null && !callbacks.isEmpty()) {
            for (LoginCallback callback : callbacks) {
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        }
    }

    /**
     * For a non-null user, this sets the id to USER_ROW_ID, runs the token through
     * PreferenceStore.decrypt and inserts or replaces the row. For null, it deletes the row and
     * disconnects chat. Both paths then notify the callbacks and SensorsDataMagic.
     */
    public void saveUser(BeanUser user) {
        if (user != null) {
            user.setId(USER_ROW_ID);
            String token = user.getToken();
            // The stored token is the output of decrypt; getToken later applies decryptAlt to this
            // stored value each time it reads.
            String tokenDec = PreferenceStore.getInstance().decrypt(token);
            user.setToken(tokenDec);
            userDao.insertOrReplace(user);
        } else {
            userDao.deleteByKey(USER_ROW_ID);
            ChatManager.disconnect();
        }
        notifyCallbacks(user);
        SensorsDataMagic.INSTANCE.updateUserState(user);
    }

    /**
     * Runs saveUser before the onLogin analytics and before callback.onSuccess, so code in the
     * callback already sees the new user through getCurrentUser. The callback is called without a
     * null check, so callers must pass one.
     */
    public final void handleLoginSuccess(final BeanUser user,
                                         Activity activity,
                                         String realUsername,
                                         String password,
                                         boolean savePassword,
                                         LoginCallback callback) {
        ChatManager.connect(activity, user);

        PreferenceStore.getInstance().setHwHaveLoggedIn(true);

        // 保存最近登录信息
        final String username = realUsername;
        // When savePassword is false, null is passed to saveLastLogin in place of the password.
        final String pwdFinal = savePassword ? password : null;
        PreferenceStore.getInstance().saveLastLogin(username, pwdFinal);

        saveUser(user);

        // 记录登录
        AnalyticsManager.getInstance().onLogin(activity, user);

        // 回调
        callback.onSuccess(user);
        RxBus.getDefault().post(new LoginStateChangedEvent());

        // The flag is cleared right after fetchNewUser is started, without waiting for its result,
        // so the request goes out at most once while the flag stays false.
        if (PreferenceStore.getInstance().isStatisticsNewUser()) {
            GameApi.getInstance().fetchNewUser(activity, null);
            PreferenceStore.getInstance().setStatisticsNewUser(false);
        }

        // Tracking runs only when IndexConfig allows it and user is non-null. New users are
        // reported as registrations only if isTrackingRegisterIo is also true; other users are
        // reported as logins. submitUserInfo is sent in both cases with empty handlers, so its
        // outcome is ignored.
        if (IndexConfig.getInstance().isAccessTrackingIo() && user != null) {
            if (user.isNewUser()) {
                // 首次注册  IO
                if (IndexConfig.getInstance().isTrackingRegisterIo()) {
                    TrackingManager.getInstance().onRegister(user.getUserId());
                }
            } else {
                TrackingManager.getInstance().onLoginSuccess(user.getUserId());
            }

            GameApi.getInstance().submitUserInfo(activity, new ApiCallback<JBeanBase>() {
                @Override
                public void onOk(JBeanBase jBeanBase) {
                }

                @Override
                public void onNg(int code, String msg) {
                }
            });
        }

        // 未绑定邮箱时强制绑定邮箱和密码
        if (IndexConfig.getInstance().isHuaweiChannelEnabled()) {
            // Opens the forced email-and-password screen only when both config flags are on and
            // the user has no email; an empty string counts as no email.
            if (IndexConfig.getInstance().isBangEmail() && user != null && TextUtils.isEmpty(user.getEmail())) {
                ForceBindEmailAndPasswordActivity.Companion.start(activity, true);
            }
        }
        StartupPromoManager.getInstance().fetchFirstCoupon(activity);

        SensorsDataMagic.INSTANCE.login(user);

        // 延迟显示昵称修改弹窗
        HandlerTool.instance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the activity on top when the delayed task runs, which may differ from the
                // activity passed in; user is captured from the enclosing call.
                FirstCouponManager.getInstance().showNicknameUpdate1(ActivityUtils.getTopActivity(), user);
            }
        }, 500L);
    }

    /**
     * Any positive value counts as membership, and a missing user gives false.
     */
    public boolean isSqkMember() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return user.getIs_sqk_member() > 0;
    }

    /**
     * Registers through registerUser and treats the result as a login. The mobile from the
     * response, not the mobile argument, is saved as the last login, with no password.
     */
    public void loginWithSmsCode(Activity activity,
                                 String mobile,
                                 String smsCode,
                                 String pwd,
                                 String invitationCode,
                                 LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().registerUser(activity, mobile, smsCode, pwd, invitationCode, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser userInfo) {
                LoadingDialogUtil.dismiss();
                // onOk must deliver non-null data, since getMobile is called on it before
                // handleLoginSuccess.
                handleLoginSuccess(userInfo.getData(), activity, userInfo.getData().getMobile(), null, false, callback);

                // if a login listener is provided
                if (loginListener != null) {
                    // The listener gets the user after handleLoginSuccess has saved it, and is
                    // then cleared so it fires only once.
                    loginListener.onLoggedIn(userInfo.getData());
                    loginListener = null;
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Null is ignored. Removal goes by equals, so removing a callback that was never added does
     * nothing, and a callback added twice loses one copy per call.
     */
    public void removeCallback(LoginCallback callback) {
        if (callback == null) return;
        callbacks.remove(callback);
    }

    /**
     * Exchanges an SDK token through loginBySdkToken. Success handling matches loginWithSmsCode:
     * the response mobile is saved with no password and loginListener is notified.
     */
    public void loginWithToken(Activity activity,
                               String sdkToken,
                               LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().loginBySdkToken(activity, sdkToken, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser userInfo) {
                LoadingDialogUtil.dismiss();
                handleLoginSuccess(userInfo.getData(), activity, userInfo.getData().getMobile(), null, false, callback);

                // if a login listener is provided
                if (loginListener != null) {
                    loginListener.onLoggedIn(userInfo.getData());
                    loginListener = null;
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * The typed mobile and pwd are saved as the last login, with pwd kept only when isAutoLogin is
     * true. loginListener is not notified on this path.
     */
    public void loginWithSmsBind(Activity activity,
                                 String mobile,
                                 String smsCode,
                                 String invitationCode,
                                 String pwd,
                                 boolean isAutoLogin,
                                 LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().registerByPhone(mobile, smsCode, invitationCode, pwd, activity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser userInfo) {
                LoadingDialogUtil.dismiss();
                handleLoginSuccess(userInfo.getData(), activity, mobile, pwd, isAutoLogin, callback);
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Calls registerByEmail with the value named mobile. Last-login handling follows
     * loginWithSmsBind, with isAutoLogin deciding whether pwd is kept.
     */
    public void loginWithCodeNoPassword(Activity activity,
                                        String mobile,
                                        String smsCode,
                                        String pwd,
                                        boolean isAutoLogin,
                                        LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().registerByEmail(mobile, smsCode, pwd, activity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser userInfo) {
                LoadingDialogUtil.dismiss();
                handleLoginSuccess(userInfo.getData(), activity, mobile, pwd, isAutoLogin, callback);
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * smsCode goes into the password slot of handleLoginSuccess, so with savePassword true the
     * code is what saveLastLogin receives.
     */
    public void loginWithMobile(Activity activity, String username, String smsCode, boolean savePassword, LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().registerByUsername(username, smsCode, activity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser userInfo) {
                LoadingDialogUtil.dismiss();
                handleLoginSuccess(userInfo.getData(), activity, username, smsCode, savePassword, callback);
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * 微信登录
     */
    public void loginWithWechat(Activity activity,
                                String wxCode,
                                LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        // Only the wxCode position of loginWithExtras is filled; every other credential argument
        // is null.
        GameApi.getInstance().loginWithExtras(activity, null, null, null, null, null, null, wxCode, null, null, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser userInfo) {
                LoadingDialogUtil.dismiss();
                BeanUser beanUser = userInfo.getData();

                LogUtils.d("微信登录", "WxInfoId--->" + beanUser.getWxInfoId() + "   Msg---> " + beanUser.getMsg());
                LogUtils.d("微信登录", "Mobile--->" + beanUser.getMobile());
                // A non-empty WxInfoId in the response means a phone number must be bound. The
                // bind screen opens instead of finishing the login, and neither the callback nor
                // loginListener is called on that branch.
                if (!TextUtils.isEmpty(beanUser.getWxInfoId())) {
                    // 需要绑定手机号
                    showBindPhone(beanUser.getWxInfoId());
                } else {
                    handleLoginSuccess(userInfo.getData(), activity, userInfo.getData().getMobile(), null, false, callback);
                    // if a login listener is provided
                    if (loginListener != null) {
                        loginListener.onLoggedIn(userInfo.getData());
                        loginListener = null;
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                LogUtils.d("微信登录", "onNg--->   errCode---> " + code + "   errMsg---> " + msg);
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }

            //去绑定手机号
            public final void showBindPhone(String wxInfoId) {
                // A successful bind finishes the launching activity. A failed bind leaves it open
                // and reports nothing to the callback.
                WxLoginBindPhoneActivity.start(activity, wxInfoId, new WxLoginBindPhoneActivity.OnBindResultListener() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {// 绑定成功后关闭当前页面
                            activity.finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 微信登录
     */
    public void loginWithWechatPhone(Activity activity,
                                     String wxCode,
                                     String token,
                                     String accessToken,
                                     String openId,
                                     LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        // Puts wxCode, token, accessToken and openId into the third, fourth, sixth and ninth
        // loginWithExtras arguments. All are Strings, so swapping positions would still compile.
        GameApi.getInstance().loginWithExtras(activity, null, null, wxCode, token, null, accessToken, null, openId, null, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser userInfo) {
                LoadingDialogUtil.dismiss();
                handleLoginSuccess(userInfo.getData(), activity, userInfo.getData().getMobile(), null, false, callback);
                // if a login listener is provided
                if (loginListener != null) {
                    loginListener.onLoggedIn(userInfo.getData());
                    loginListener = null;
                }
                LogUtils.d("微信登录", "Mobile--->" + userInfo.getData().getMobile());
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                if (null != callback) {
                    callback.onFailure(msg);
                }
                LogUtils.d("微信登录", "onNg--->   errCode---> " + code + "   errMsg---> " + msg);
            }
        });
    }

    public void loginWithPhoneVerify(Activity activity,
                                     String phone,
                                     String token,
                                     String accessToken,
                                     LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        // phone, token and accessToken occupy the third, fourth and sixth login arguments, while
        // username, password and authCode stay null.
        GameApi.getInstance().login(activity,
                null,
                null,
                phone,
                token,
                null,
                accessToken,
                new ApiCallback<JBeanUser>() {
                    @Override
                    public void onOk(JBeanUser userInfo) {
                        LoadingDialogUtil.dismiss();
                        handleLoginSuccess(userInfo.getData(), activity, userInfo.getData().getMobile(), null, false, callback);
                        // if a login listener is provided
                        if (loginListener != null) {
                            loginListener.onLoggedIn(userInfo.getData());
                            loginListener = null;
                        }
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                        if (null != callback) {
                            callback.onFailure(msg);
                        }
                    }
                });
    }

    public void loginWithAuthCode(Activity activity,
                                  String authCode,
                                  LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        // authCode goes in the fifth login argument and every other credential is null, the same
        // slot layout used by loginWithPhoneVerify.
        GameApi.getInstance().login(activity, null, null, null, null, authCode, null, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser userInfo) {
                LoadingDialogUtil.dismiss();
                handleLoginSuccess(userInfo.getData(), activity, userInfo.getData().getMobile(), null, false, callback);
                // if a login listener is provided
                if (loginListener != null) {
                    loginListener.onLoggedIn(userInfo.getData());
                    loginListener = null;
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    public void loginWithPassword(final Activity activity, final String username,
                                  final String password, final boolean savePassword,
                                  final LoginCallback callback) {
        LoadingDialogUtil.show(activity);
        // The typed username is stored as the pending login phone while the request is in flight,
        // and reset to an empty string on both outcomes.
        PreferenceStore.getInstance().saveUserLoginPhone(username);
        GameApi.getInstance().login(activity, username, password, null, null, null, null, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser userInfo) {
                LoadingDialogUtil.dismiss();
                PreferenceStore.getInstance().saveUserLoginPhone("");
                // The typed username and password, not the response mobile, feed the last-login
                // record, and savePassword decides whether the password is kept.
                handleLoginSuccess(userInfo.getData(), activity, username, password, savePassword, callback);
                // if a login listener is provided
                if (loginListener != null) {
                    loginListener.onLoggedIn(userInfo.getData());
                    loginListener = null;
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                PreferenceStore.getInstance().saveUserLoginPhone("");
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * 添加登录监听回调
     */
    public void addCallback(LoginCallback callback) {
        // Accepts duplicates and null: a callback added twice is notified twice, and null entries
        // are skipped by notifyCallbacks.
        callbacks.add(callback);
    }

    public void setActions(List<BeanAction> actions) {
        this.actions = actions;
    }

    /**
     * Stores gold as its decimal string, for example 120 becomes "120", marks the user clocked in
     * and writes the row. Does nothing when no user is saved.
     */
    public void updateGoldAndClockIn(int gold) {
        BeanUser user = getCurrentUser();
        if (user == null) return;
        user.setGold(String.valueOf(gold));
        user.setClockedIn(true);
        userDao.update(user);
    }

    /**
     * A null or empty email is ignored before the user is loaded.
     */
    public void updateEmail(String email) {
        if (TextUtils.isEmpty(email)) return;
        BeanUser user = getCurrentUser();
        if (user == null) return;
        user.setEmail(email);
        userDao.update(user);
    }

    public void updateHmyVip(boolean flag) {
        BeanUser user = getCurrentUser();
        if (user == null) return;
        user.setHmyVip(flag);
        userDao.update(user);
    }

    public void markSecurityBound() {
        BeanUser user = getCurrentUser();
        if (user == null) return;
        user.setIsSecurity(1);
        userDao.update(user);
    }

    public void markPasswordSet() {
        BeanUser user = getCurrentUser();
        if (user == null) return;
        user.setIsPwd(1);
        userDao.update(user);
    }

    public void updateCountryCode(int countryCode) {
        BeanUser user = getCurrentUser();
        if (user == null) return;
        user.setCountryCode(countryCode);
    }

    /**
     * Only fetches the user for tkey and passes it to the callback. It shows no loading dialog,
     * does not save the user, posts no events and leaves loginListener alone.
     */
    public void loginWithTicket(Activity activity, String tkey, LoginCallback callback) {
        GameApi.getInstance().getUserInfoWithToken(activity, tkey, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser t) {
                if (null != callback) {
                    callback.onSuccess(t.getData());
                }
            }

            @Override
            public void onNg(int code, String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Copies each balance field from data onto the stored user and writes the row back. It returns
     * the updated user, or returns null without reading data when no user is saved.
     */
    public BeanUser updateBalance(JBeanBalance.DataBean data) {
        BeanUser user = getCurrentUser();
        if (user == null) return null;
        user.setGold(data.getGold());
        user.setPtb(data.getPtb());
        user.setCoupon(data.getCoupon());
        user.setIsSvip(data.isSvip());
        user.setSvipTime(data.getSvipTime());
        user.setClockedIn(data.isClockedIn());
        user.setPtb_fake(data.getPtb_fake());
        userDao.update(user);
        return user;
    }


    public boolean isSvip() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return user.getIsSvip();
    }

    public long getSvipTime() {
        BeanUser user = getCurrentUser();
        if (user == null) return 0;
        return user.getSvipTime();
    }

    /**
     * Requires both a stored row and a non-empty token after decryptAlt; a row whose token reads
     * back empty counts as logged out.
     */
    public boolean isLoggedIn() {
        return getCurrentUser() != null && !TextUtils.isEmpty(getToken());
    }

    /**
     * Judged only by a non-empty wx nickname on the stored user.
     */
    public boolean isWechatBound() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return !TextUtils.isEmpty(user.getWxNickname());
    }

    public boolean hasBoundEmail() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return user.getBangEmail();
    }

    public String getEmail() {
        BeanUser user = getCurrentUser();
        if (user == null) return "";
        return user.getEmail();
    }

    /**
     * Defaults to 86 both when no user is saved and when the stored code is 0. For example, a
     * stored 0 returns 86 and a stored 1 returns 1.
     */
    public int getCountryCode() {
        BeanUser user = getCurrentUser();
        if (user == null) return 86;
        int countryCode = user.getCountryCode();
        if (countryCode == 0) countryCode = 86;
        return countryCode;
    }

    public boolean isHmyVip() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return user.isHmyVip();
    }

    /**
     * Only the exact value 1 counts here and in isPasswordSet and isSmsLogin; any other value,
     * including 2, reads as false.
     */
    public boolean isSecurityBound() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return user.getIsSecurity() == 1;
    }

    public boolean isPasswordSet() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return user.getIsPwd() == 1;
    }

    public boolean isHwUser() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return user.getIsHw();
    }


    public boolean isSmsLogin() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return user.getSmsLogin() == 1;
    }

    public boolean isNewBackUser() {
        BeanUser user = getCurrentUser();
        if (user == null) return false;
        return user.isNewBackUser();
    }

    public String getMobile() {
        BeanUser user = getCurrentUser();
        if (user == null) return null;
        return user.getMobile();
    }

    public String getUsername() {
        BeanUser user = getCurrentUser();
        if (user == null) return null;
        return user.getUsername();
    }

    public String getUserId() {
        BeanUser user = getCurrentUser();
        if (user == null) return null;
        return user.getUserId();
    }

    /**
     * Applies decryptAlt to the stored token on every read, and returns null when no user is
     * saved.
     */
    public String getToken() {
        BeanUser user = getCurrentUser();
        if (user == null) return null;
        String token = user.getToken();
        String tokenDec = PreferenceStore.getInstance().decryptAlt(token);
        return tokenDec;
    }

    public boolean isOfficial() {
        BeanUser user = getCurrentUser();
        return user != null && user.getIsOfficial();
    }

    public OnUserLoggedInListener getCurrentListener() {
        return loginListener;
    }

    /**
     * Loads the single row by USER_ROW_ID on each call, and returns null when no user is saved.
     */
    public BeanUser getCurrentUser(){
        return userDao.load(USER_ROW_ID);
    }
    public List<BeanAction> getActions() {
        return actions;
    }
}
