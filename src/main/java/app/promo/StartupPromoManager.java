/*
 * Drives the chain of dialogs shown at startup. An app update check runs first; when it finishes
 * or is cancelled, three independent branches start: the ad and coupon flow, a delayed game-update
 * check and a birthday check. In the ad branch, when no pop-up ad is shown, it checks whether the
 * first-recharge coupon was received and, if not, fetches it. A failed fetch falls back to a
 * silent coupon fetch. Once-a-day and hourly limits are kept in PreferenceStore, and the singleton
 * keeps the UpdateChecker of the latest run.
 */
package app.promo;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import util.DateUtil;
import util.ToastUtil;
import util.ActivityUtil;
import util.LoadingDialogUtil;
import util.PackageUtils;

import bus.RxBus;

import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.UpdateChecker;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.bean.BeanApkInfo;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanCoupon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAdAndCoupon;
import com.a3733.gamebox.bean.JBeanCheckBirthday;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.bean.JBeanCouponFisrtReceive;
import com.a3733.gamebox.bean.JBeanFirstCoupon;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.widget.dialog.ActionAdDialog;
import com.a3733.gamebox.widget.dialog.CheckBirthdayDialog;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.a3733.gamebox.widget.dialog.GameCheckUpdateDialog;
import com.a3733.gamebox.widget.dialog.GetCouponDialog;
import com.juliang.yzb.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 启动弹窗管理器
 * 负责按正确顺序显示启动时的各种弹窗
 */
@Deprecated
public class StartupPromoManager {
    public static final String TAG = "ap";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile StartupPromoManager instance;
    /**
     * Replaced on every runStartupChecks call; its listener starts the rest of the startup flow.
     */
    public UpdateChecker updateChecker;

    public static StartupPromoManager getInstance() {
        if (instance == null) {
            synchronized (StartupPromoManager.class) {
                if (instance == null) {
                    instance = new StartupPromoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Lets showImportantNote continue a sequence whether or not its dialog was actually shown.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 执行启动时的弹窗流程
     */
    public void runStartupChecks(Activity activity) {
        if (ActivityUtil.isDestroyed(activity)) return;
        updateChecker = new UpdateChecker(activity);
        updateChecker.check(false, true);
        // Both outcomes run the same three steps, so a cancelled update prompt still leads on to
        // the ads, the game-update check and the birthday check, each running independently.
        updateChecker.setActionListener(new UpdateChecker.ActionListener() {
            @Override
            public void onFinish() {
                runAdPopupFlow(activity);
                scheduleStartupUpdateCheck(activity);
                checkBirthday(activity);
            }

            @Override
            public void onCancel() {
                runAdPopupFlow(activity);
                scheduleStartupUpdateCheck(activity);
                checkBirthday(activity);
            }
        });
    }

    public final void runAdPopupFlow(Activity activity) {
        showAdOrCoupons(activity);
    }

    public void showImportantNote(Activity activity, String htmlNotice, DismissListener dismissListener) {
        // The dismiss listener is called straight away when the notice is empty, the user is
        // logged out or the notice was already shown today. Otherwise it is called from the
        // dialog's dismiss callback.
        boolean canShow = !isEmptyText(htmlNotice) && UserManager.getInstance().isLoggedIn();
        if (!canShow) {
            dismissListener.onDismiss();
            return;
        }
        long now = System.currentTimeMillis();
        long lastTipsTime = PreferenceStore.getInstance().getSetPasswordNotTipsTime();
        // The notice is shown at most once per calendar day, comparing the time of the last
        // display with now through DateUtil.isSameDay.
        if (DateUtil.isSameDay(now, lastTipsTime)) {
            dismissListener.onDismiss();
            return;
        }

        CommonDialog dialog = new CommonDialog(activity);
        dialog.setHtmlMsg(htmlNotice);
        dialog.setTitle(activity.getString(R.string.important_note));
        dialog.setOnDismissListener(d -> notifyDismiss(dismissListener, d));
        dialog.show();

        // The time is saved as soon as the dialog is shown, not when it is dismissed.
        PreferenceStore.getInstance().setSetPasswordNotTipsTime(now);
    }

    /**
     * The DialogInterface argument exists only to match the dismiss-listener lambda.
     */
    public static void notifyDismiss(DismissListener dismissListener, DialogInterface d) {
        dismissListener.onDismiss();
    }


    // =========================
    //  生日弹窗
    // =========================

    public final void checkBirthday(Activity activity) {
        if (activity == null) return;
        // Errors stay silent because isShowErrToast returns false and onNg does nothing.
        GameApi.getInstance().checkBirthday(false, activity, new ApiCallback<JBeanCheckBirthday>() {
            @Override
            public boolean isShowErrToast() {
                return false;
            }

            @Override
            public void onOk(JBeanCheckBirthday t) {
                // A dialog appears only when isBirth equals 1; any other value, or missing data,
                // shows nothing.
                if (t.getData() != null && t.getData().getIsBirth() == 1) {
                    CheckBirthdayDialog dialog = new CheckBirthdayDialog(activity);
                    dialog.setContent(t.getData().getContent());
                    dialog.show();
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    /**
     * 启动阶段自动更新总入口，按时间与用户设置调度
     */
    public final void scheduleStartupUpdateCheck(Activity activity) {
        if (activity == null) return;
        // Runs 5000 ms later on the activity's main looper. The destroyed check and the login
        // check are made when it fires, not when it is scheduled.
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isDestroyed(activity)) return;
                if (!UserManager.getInstance().isLoggedIn()) {
                    return;
                }

                checkAutoUpdate(activity);
            }
        }, 5000L);
    }

    /**
     * 自动更新检查逻辑
     */
    public final void checkAutoUpdate(Activity activity) {
        // 距上次检查游戏更新不足一小时则跳过
        if (System.currentTimeMillis() - PreferenceStore.getInstance().getGameUpgradeMillis()
                < 3600000L) return;
        // Worked example of the hourly gate above: a check made 30 minutes ago gives 1800000 <
        // 3600000, so the method returns. The time it compares against is saved by
        // checkGameUpdates.
        int installedAppTimes = PreferenceStore.getInstance().getInstalledAppTimes();
        // Users who already enabled checking go straight to the check. Others are asked only while
        // installedAppTimes is 0 or 1.
        if (PreferenceStore.getInstance().isCheckGameUpdate()) {
            checkGameUpdates(activity);
            return;
        }
        if (installedAppTimes == 0 || installedAppTimes == 1) {
            CommonDialog updateDialog = new CommonDialog(activity, true);
            updateDialog.setMsg(activity.getString(R.string.automatic_update_requires_a_list_of_installed_devices));
            updateDialog.setTitle(activity.getString(R.string.turn_on_automatic_update));
            updateDialog.setPositiveBtn(activity.getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming stores the setting and runs the check at once, leaving the count
                    // unchanged.
                    PreferenceStore.getInstance().setCheckGameUpdate(true);
                    ToastUtil.show(activity, activity.getString(R.string.game_update_check_turned_on));
                    checkGameUpdates(activity);
                }
            });
            // The cancel label depends on the count: 0 shows the "not now" text and 1 shows "do
            // not prompt again". Each cancel adds one, so after two refusals (0→1→2) the prompt no
            // longer appears.
            updateDialog.setCancelBtn(activity.getString(installedAppTimes == 0 ? R.string.not_required_for_the_time_being : R.string.do_not_prompt_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceStore.getInstance().setInstalledAppTimes(installedAppTimes + 1);
                    ToastUtil.show(activity, activity.getString(R.string.game_update_check_not_enabled));
                }
            });
            updateDialog.show();
        }
    }




    public final void showCouponDialog(final Activity activity, List<BeanCoupon> couponList) {
        // Today's formatted day string is compared with the stored one. A match means the dialog
        // was already shown today, so nothing happens.
        long curTimeStamp = System.currentTimeMillis() / 1000;
        String curTodayData = DateUtil.format(curTimeStamp, DateUtil.DATE_PATTERN);
        String oldTodayData = PreferenceStore.getInstance().getCouponDialogShowedData();
        if (curTodayData.equals(oldTodayData)) {
            return;
        }
        if (null != couponList && !couponList.isEmpty()) {
            GetCouponDialog getCouponDialog = new GetCouponDialog(activity);
            getCouponDialog.setCouponList(couponList);
            // The claim button goes through claimCoupon with this dialog, which is closed after a
            // successful claim.
            getCouponDialog.setGetMode(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    claimCoupon(getCouponDialog, activity);
                }
            });
            getCouponDialog.show();
            // The day is recorded only when a non-empty list was actually shown.
            PreferenceStore.getInstance().saveCouponDialogShowedData(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * 拉取优惠券与广告并决定展示流程
     */
    public final void showAdOrCoupons(Activity activity) {
        GameApi.getInstance().getAdAndCoupon(activity, new ApiCallback<JBeanAdAndCoupon>() {
            @Override
            public void onOk(JBeanAdAndCoupon result) {
                JBeanAdAndCoupon.DataBean data = result.getData();

                // 过滤掉已领取的优惠券后显示优惠券弹窗
                List<BeanCoupon> couponList = data.getCouponList();
                if (null != couponList && !couponList.isEmpty()) {
                    // Coupons already claimed (isGetStatus true) are removed in place through the
                    // iterator, which avoids ConcurrentModificationException. If the list ends up
                    // empty, showCouponDialog shows nothing.
                    Iterator<BeanCoupon> iterator = couponList.iterator();
                    while (iterator.hasNext()) {
                        BeanCoupon beanCoupon = iterator.next();
                        if (beanCoupon.isGetStatus()) {
                            iterator.remove();
                        }
                    }
                    showCouponDialog(activity, couponList);
                }

                BeanAction popAd = data.getPopAd();
                if (popAd != null) {
                    ActionAdDialog dialog = new ActionAdDialog(activity, popAd);
                    // When the ad dialog is shown, the chain stops here and the first-coupon check
                    // is skipped. With no ad, or when shouldShow declines it, control moves on to
                    // checkFirstReceive.
                    if (dialog.shouldShow(popAd)) {
                        dialog.show();
                        return;
                    }
                }
                checkFirstReceive(activity);
            }

            @Override
            public void onNg(int code, String msg) {
                // A failed fetch still moves on to the first-coupon check.
                checkFirstReceive(activity);
            }
        });
    }

    /**
     * 静默拉取优惠券，不阻塞主流程
     */
    public final void fetchCouponsSilently(final Activity activity) {
        // Applies the same once-a-day gate as showCouponDialog, but before the request, so no
        // fetch is made once the dialog has been shown today.
        long curTimeStamp = System.currentTimeMillis() / 1000;
        String curTodayData = DateUtil.format(curTimeStamp, DateUtil.DATE_PATTERN);
        String oldTodayData = PreferenceStore.getInstance().getCouponDialogShowedData();
        if (curTodayData.equals(oldTodayData)) {
            return;
        }
        GameApi.getInstance().getAdAndCoupon(activity, new ApiCallback<JBeanAdAndCoupon>() {
            @Override
            public void onOk(JBeanAdAndCoupon result) {
                List<BeanCoupon> couponList = result.getData().getCouponList();
                if (null != couponList && !couponList.isEmpty()) {
                    Iterator<BeanCoupon> iterator = couponList.iterator();
                    while (iterator.hasNext()) {
                        BeanCoupon beanCoupon = iterator.next();
                        if (beanCoupon.isGetStatus()) {
                            iterator.remove();
                        }
                    }
                    showCouponDialog(activity, couponList);
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    public final void fetchFirstCoupon(final Activity activity) {
        // On success with data, the first-recharge dialog is shown, and a success with null data
        // shows nothing. On error, the ordinary coupon fetch runs instead.
        GameApi.getInstance().getFirstCoupon(activity, new ApiCallback<JBeanFirstCoupon>() {
            @Override
            public void onOk(JBeanFirstCoupon result) {
                JBeanFirstCoupon.DataBean data = result.getData();
                if (data != null) {
                    showFirstCouponDialog(activity, data.getCoupon());
                }
            }

            @Override
            public void onNg(int code, String msg) {
                fetchCouponsSilently(activity);
            }
        });
    }


    public final void showFirstCouponDialog(final Activity activity, List<JBeanFirstCoupon.CouponBean> couponList) {
        FirstCouponManager.getInstance().showFirstChargeAd(activity);
    }

    public final void claimCoupon(final GetCouponDialog getCouponDialog, final Activity activity) {
        boolean loggedIn = UserManager.getInstance().isLoggedIn();
        // Logged-out users are sent to the login screen and nothing is claimed.
        if (!loggedIn) {
            LoginActivity.start(activity);
            return;
        }

        // The loading dialog is dismissed on both success and failure.
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().getPushCoupons(activity, new ApiCallback<JBeanCoupon>() {
            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onOk(JBeanCoupon result) {
                LoadingDialogUtil.dismiss();

                // Two modes. Without a dialog, the claimed coupons from the response are shown in
                // a new GetCouponDialog, or nothing is shown when that list is empty. With a
                // dialog, it is closed and the server message is toasted, or a default success
                // text when the message is empty.
                if (getCouponDialog == null) {
                    List<BeanCoupon> couponList = result.getData().getCouponList();
                    if (couponList == null || couponList.isEmpty()) return;
                    IndexConfig.getInstance().setShowLoginTip(true);
                    GetCouponDialog getCouponDialog = new GetCouponDialog(activity);
                    getCouponDialog.setCouponList(couponList);
                    getCouponDialog.show();
                } else {
                    getCouponDialog.dismiss();
                    IndexConfig.getInstance().setShowLoginTip(true);
                    String msg = result.getMsg();
                    if (isEmptyText(msg)) {
                        msg = activity.getString(R.string.received_successfully);
                    }
                    ToastUtil.show(activity, msg);
                }
                // Both modes reach these lines, except when the no-dialog branch returns early on
                // an empty list. The float ball is then enabled and a "show_notice" event is
                // posted on RxBus.
                IndexConfig.getInstance().setShowFloatBall(true);
                RxBus.getDefault().post("show_notice");
            }
        });
    }

    public final boolean isEmptyText(CharSequence s) {
        // True for null or zero-length text.
        return TextUtils.isEmpty(s);
    }

    public final void checkFirstReceive(Activity activity) {
        // Errors end this branch silently.
        GameApi.getInstance().isFirstCouponReceived(activity, new ApiCallback<JBeanCouponFisrtReceive>() {
            @Override
            public void onOk(JBeanCouponFisrtReceive result) {
                JBeanCouponFisrtReceive.DataBean data = result.getData();
                // No first-coupon flow when the response has no data, when it was already received
                // or when the channel hides it.
                if (data == null || data.isIsReceive() || ChannelVisibility.isHiddenChannel(activity)) {
                    return;
                }
                fetchFirstCoupon(activity);
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    public final void checkGameUpdates(Activity activity) {
        List<BeanApkInfo> apks = PackageUtils.getInstalledApks(activity);
        // With no installed packages, nothing is sent and the last-check time is left unchanged,
        // so the hourly gate does not hold back the next attempt.
        if (apks.isEmpty()) return;

        // The time is stored before the request, so even a failed request holds off the next
        // automatic check for an hour.
        PreferenceStore.getInstance().setGameUpgradeMillis(System.currentTimeMillis());

        GameApi.getInstance().upgradeGames(apks, activity, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList result) {
                List<BeanGame> list = result.getData().getList();
                if (list == null || list.isEmpty()) {
                    return;
                }
                // The setting is read again when the reply arrives, because it may have changed
                // while the request was pending.
                if (PreferenceStore.getInstance().isCheckGameUpdate()) {
                    // Inserts the number of games with updates into the message, using
                    // Locale.CHINA; for example, a reply listing 3 games formats the string with
                    // 3.
                    String content = String.format(Locale.CHINA, activity.getString(R.string.update_game_now), list.size());
                    GameCheckUpdateDialog dialog = new GameCheckUpdateDialog(activity, content);
                    dialog.setUserChooseGameUpdate(new GameCheckUpdateDialog.UpdateChoiceListener() {

                        @Override
                        public void onChoose(boolean isCheckUpdate, boolean isToManage) {
                            // The user's choice overwrites the stored setting, so turning it off
                            // stops both this dialog and the direct path in checkAutoUpdate. When
                            // isToManage is true, the app manager is opened with argument 1.
                            PreferenceStore.getInstance().setCheckGameUpdate(isCheckUpdate);
                            if (isToManage) {
                                AppManagerActivity.start(activity, 1);
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

}
