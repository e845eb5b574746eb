/*
 * Gathers, behind one shared instance, helpers that open the app's promotion, sign-in, download,
 * share and game-detail dialogs, plus helpers that wrap several GameApi requests. Most show
 * methods return quietly when the activity is null or finishing, then build a dialog and show it.
 * Fragment-based dialogs go through the activity's support fragment manager, each under a tag
 * equal to its class name. Request helpers that show a loading dialog dismiss it in both the
 * success and failure branch of their ApiCallback, then either pass the result to a Callback2
 * (null on failure) or open a dialog themselves. The only mutable state is pcCloudGameTaskDialog,
 * set by showPcCloudGameTask and cleared by dismissPcCloudGameTask.
 */
package app.promo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import util.ActivityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.IndexConfig;

import app.account.UserManager;

import callback.Callback2;
import callback.ClearCallback;

import app.clone.PackageInfoUtil;

import app.api.ApiCallback;

import app.api.GameApi;

import cn.luhaoming.libraries.base.BaseSdkBackActivity;

import com.a3733.cwbgamebox.bean.GameDetailInfo;
import com.a3733.cwbgamebox.bean.TakeSign7648CouponData;
import com.a3733.cwbgamebox.widget.dialog.AcceleratingInstallDialog;
import com.a3733.cwbgamebox.widget.dialog.BindEmailDialog;
import com.a3733.cwbgamebox.widget.dialog.BindMobileDialog;
import com.a3733.cwbgamebox.widget.dialog.ClockInRuleDialog;
import com.a3733.cwbgamebox.widget.dialog.CommentDetailEditDialog;
import com.a3733.cwbgamebox.widget.dialog.CommentTipDialog;
import com.a3733.cwbgamebox.widget.dialog.CommonDetailInfoDialog;
import com.a3733.cwbgamebox.widget.dialog.CommonRuleDialog;
import com.a3733.cwbgamebox.widget.dialog.ContinueSignLockDialog;
import com.a3733.cwbgamebox.widget.dialog.ContinueSignTakeDialog;
import com.a3733.cwbgamebox.widget.dialog.DetailAnnouncementDialog;
import com.a3733.cwbgamebox.widget.dialog.DetailOpenServerDialog;
import com.a3733.cwbgamebox.widget.dialog.DetailPlatformFuliDialog;
import com.a3733.cwbgamebox.widget.dialog.GameGiftCopyDialog;
import com.a3733.cwbgamebox.widget.dialog.ImageViewerSaveDialog;
import com.a3733.cwbgamebox.widget.dialog.NewGameFilterDialog;
import com.a3733.cwbgamebox.widget.dialog.NewOrReturn648GameDialog;
import com.a3733.cwbgamebox.widget.dialog.NewOrReturnCoinChargeDialog;
import com.a3733.cwbgamebox.widget.dialog.NicknameUpdate1Dialog;
import com.a3733.cwbgamebox.widget.dialog.NicknameUpdate2Dialog;
import com.a3733.cwbgamebox.widget.dialog.PcCloudGameTaskDialog;
import com.a3733.cwbgamebox.widget.dialog.SecondAllCateFilterDialog;
import com.a3733.cwbgamebox.widget.dialog.SignAgainSuccessDialog;
import com.a3733.cwbgamebox.widget.dialog.SignIn7SuccessDialog;
import com.a3733.cwbgamebox.widget.dialog.SignInSuccessDialog;
import com.a3733.cwbgamebox.widget.dialog.SimulatorDetailInfoDialog;
import com.a3733.cwbgamebox.widget.dialog.Take648TipDialog;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanClockIn;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPermission;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBaseBoolean;
import com.a3733.gamebox.bean.JBeanClockIn;
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanPermissionList;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.dialog.ClockInMsgDialog;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadNew658Dialog;
import com.a3733.gamebox.widget.dialog.ExchangePropTipDialog;
import com.a3733.gamebox.widget.dialog.GiftCodeClipDialog;
import com.a3733.gamebox.widget.dialog.HomeAdDialog;
import com.a3733.gamebox.widget.dialog.PermissionListDialog;
import com.a3733.gamebox.widget.dialog.PropExchangeSuccessDialog;
import com.a3733.gamebox.widget.dialog.UpCouponCenterTipDialog;
import com.juliang.yzb.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stateless apart from pcCloudGameTaskDialog, so every caller that goes through getInstance shares
 * that one field.
 */
public class FirstCouponManager {

    /**
     * Still public, so code can build its own instance; such an instance keeps its own
     * pcCloudGameTaskDialog, separate from the one on the shared instance.
     */
    public FirstCouponManager() {
    }

    /**
     * The JVM initializes Holder, and so creates INSTANCE, on first access only, and class
     * initialization runs once even when several threads race to it.
     */
    public static final class Holder {
        public static final FirstCouponManager INSTANCE = new FirstCouponManager();

        public static FirstCouponManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The channel id the account is bound to, kept in the preferences.
     */
    public static class BindingCid {
        public String cid;
    }

    /**
     * Delegates to Holder, so every caller of this method gets the same object.
     */
    public static FirstCouponManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * A null dataBean is treated like a finishing activity: nothing is shown and no error is
     * raised.
     */
    public void showPlatformFuliDialog(Activity activity, JBeanGameDetail.DataBean dataBean) {
        if (activity == null || activity.isFinishing() || dataBean == null)
            return;
        new DetailPlatformFuliDialog(activity, dataBean).show();
    }

    /**
     * Does not guard the activity, so the caller must pass a live one for the loading dialog.
     * Failure details (code and msg) are dropped and the callback gets null, so callbacks must
     * null-check before reading the result.
     */
    public void requestCardNumber(Activity activity, String accountId, String serverId, int cardId, Callback2<JBeanGetCardNumber> callback) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().getCardNumber(accountId, serverId, activity, cardId, new ApiCallback<JBeanGetCardNumber>() {
            @Override
            public void onOk(JBeanGetCardNumber jBeanGetCardNumber) {
                LoadingDialogUtil.dismiss();
                if (callback != null) {
                    callback.onResult(jBeanGetCardNumber);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Sends a favorite-game change to GameApi, adding when add is true and removing otherwise.
     * Because showLoading gates both the show and the dismiss, the loading dialog is dismissed
     * only if this call opened it. On failure the callback receives null, as in requestCardNumber.
     */
    public void requestBooleanResult(Activity activity, boolean showLoading, String gameId, String accountId, boolean add, Callback2<JBeanBaseBoolean> callback) {
        if (showLoading) {
            LoadingDialogUtil.show(activity);
        }
        GameApi.getInstance().setFavoriteGame(gameId, accountId, add, activity, new ApiCallback<JBeanBaseBoolean>() {
            @Override
            public void onOk(JBeanBaseBoolean jbbb) {
                if (showLoading) {
                    LoadingDialogUtil.dismiss();
                }
                if (callback != null) {
                    callback.onResult(jbbb);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                if (showLoading) {
                    LoadingDialogUtil.dismiss();
                }
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * The code and game values go straight to the dialog, so only a closing or missing activity
     * stops it from opening.
     */
    public void showExchangePropTip(Activity activity, int code, BeanGame game) {
        if (activity == null || activity.isFinishing())
            return;
        new ExchangePropTipDialog(activity, code, game).show();
    }

    /**
     * Needs an AppCompatActivity, because the dialog is a fragment shown through the support
     * fragment manager.
     */
    public void showGameGiftCopy(AppCompatActivity activity, BeanCard beanCard) {
        if (activity == null || activity.isFinishing())
            return;
        new GameGiftCopyDialog(beanCard).show(activity.getSupportFragmentManager(), "GameGiftCopyDialog");
    }

    /**
     * Checks ActivityUtil.isDestroyed rather than isFinishing. beanCard must be non-null, since
     * its card pass is read for the copy code before the dialog exists.
     */
    public void showGiftCodeClip(Activity activity, BeanCard beanCard, String tip) {
        if (ActivityUtil.isDestroyed(activity))
            return;
        GiftCodeClipDialog giftCodeClipDialog = new GiftCodeClipDialog(activity);
        giftCodeClipDialog.setTip(tip);
        giftCodeClipDialog.setCode(beanCard.getCardpass());
        giftCodeClipDialog.setBeanCard(beanCard);
        giftCodeClipDialog.show();
    }

    /**
     * Has no activity guard, so activity and game must be valid. The confirm label depends on
     * whether the game's package is installed: installed gives the open-game label, otherwise the
     * download label. Either way, confirm opens the game detail page through startTop, and cancel
     * does nothing.
     */
    public void showOpenGameDetailConfirm(Activity activity, BeanGame game, String content) {
        ConfirmDownloadNew658Dialog dialog = new ConfirmDownloadNew658Dialog(activity);
        dialog.setTitle("提示");
        dialog.setContent(content);

        String confirmText = "下载游戏";
        if (PackageInfoUtil.INSTANCE.isPackageInstalled(activity, game.getPackageName())) {
            confirmText = "打开游戏";
        }

        dialog.setConfirmText(confirmText, game);
        dialog.setOnClickCallback(new ConfirmDownloadDialog.OnClickCallback() {
            @Override
            public void onConfirm() {
                GameDetailActivity.startTop(activity, game);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 展示首充广告
     */
    @Deprecated
    public void showFirstChargeAd(Activity activity) {
        // The config checks run before the activity check: no levitated-sphere config, or an empty
        // getSend_first_charge_big value, ends the call before the activity is even examined.
        if (IndexConfig.getInstance().getLevitatedSphere() == null)
            return;
        if (TextUtils.isEmpty(IndexConfig.getInstance().getLevitatedSphere().getSend_first_charge_big()))
            return;
        if (activity == null || activity.isFinishing())
            return;
        new HomeAdDialog(activity).show();
    }

    /**
     * onSaveListener is handed to the dialog unchanged; this method never calls it.
     */
    public void showImageViewerSave(Activity activity, Function0<Unit> onSaveListener) {
        if (activity == null || activity.isFinishing())
            return;
        new ImageViewerSaveDialog(activity, onSaveListener).show();
    }

    /**
     * Single-button message dialog: the positive button gets a null listener, and there is no
     * activity guard.
     */
    public void showCommon3Dialog(Activity activity, String msg) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMsg(msg);
        dialog.setPositiveBtn(activity.getString(R.string.got_it), null);
        dialog.show();
    }

    public void showNewGameFilter(FragmentActivity activity) {
        if (activity == null || activity.isFinishing())
            return;
        new NewGameFilterDialog(activity).show(activity.getSupportFragmentManager(), "NewGameFilterDialog");
    }

    /**
     * game must be non-null, because its id is read for the request. The listener's boolean tells
     * the caller whether to continue its own flow. With code 1 and a coupon present, the listener
     * gets false and the coupon dialog opens. With code 0, or no coupon, a toast shows and the
     * listener gets true. A failed request also gives true, but shows no toast.
     */
    public void requestCouponAndShow(Activity activity, BeanGame game, DownloadButton.Take648Listener take648Listener) {
        if (activity == null || activity.isFinishing())
            return;
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().getPopUp648Coupon(activity, game.getId(), new ApiCallback<TakeSign7648CouponData>() {
            @Override
            public void onOk(TakeSign7648CouponData data) {
                LoadingDialogUtil.dismiss();
                //Code > 0并且优惠券不为空才算领取成功弹本弹窗提示
                if (data.getCode() > 0 && data.getData() != null && data.getData().getCoupon() != null) {
                    if (take648Listener != null)
                        take648Listener.onResult(false);
                    NewOrReturn648GameDialog newOrReturn648GameDialog = new NewOrReturn648GameDialog(activity, game, data.getData().getCoupon());
                    newOrReturn648GameDialog.show();
                } else {
                    ToastUtil.show(activity, "暂无礼包可领取");//code<=0或优惠券为空时不弹本弹窗
                    //返回代表领取优惠券失败走原流程
                    if (take648Listener != null)
                        take648Listener.onResult(true);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                //请求失败返回代表领取优惠券失败走原流程
                if (take648Listener != null)
                    take648Listener.onResult(true);
            }
        });
    }

    /**
     * Takes no data, so only the activity state decides whether it opens.
     */
    public void showNewOrReturnCoinCharge(Activity activity) {
        if (activity == null || activity.isFinishing())
            return;
        new NewOrReturnCoinChargeDialog(activity).show();
    }

    /**
     * Checks run in a fixed order: a destroyed activity stops silently, as does an activity
     * launched from the SDK (its intent extra is true). Next, a logged-out user or a null beanUser
     * is sent to the login screen. Only after that can the dialog open.
     */
    public void showNicknameUpdate1(Activity activity, BeanUser beanUser) {
        if (ActivityUtil.isDestroyed(activity))
            return;

        Intent intent = activity.getIntent();
        if (intent != null && intent.getBooleanExtra(BaseSdkBackActivity.IS_LAUNCH_FROM_SDK, false)) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn() || beanUser == null) {
            LoginActivity.startForResult(activity);
            return;
        }

        // The dialog needs the current user to already have a nickname and beanUser's
        // nickname-change flag to equal "0". For example, a flag of "1", or a user with an empty
        // nickname, shows nothing. The isEmpty check is covered by the equals test, which needs
        // exactly "0".
        if (UserManager.getInstance().getCurrentUser() != null &&
                !TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getNickname()) &&
                !TextUtils.isEmpty(beanUser.getNicknameChange()) &&
                "0".equals(beanUser.getNicknameChange())) {

            NicknameUpdate1Dialog dialog = new NicknameUpdate1Dialog(activity);
            dialog.show();
        }
    }

    /**
     * Unguarded: it always builds and shows the second nickname dialog on the given activity.
     */
    public void showNicknameUpdate2(Activity activity) {
        NicknameUpdate2Dialog dialog = new NicknameUpdate2Dialog(activity);
        dialog.show();
    }

    /**
     * The title always comes from R.string.tips; content, labels and the click callback come from
     * the caller. There is no activity guard.
     */
    public void showConfirmDownload(Activity activity, BeanGame game, String content, String confirmText, String cancelText, ConfirmDownloadDialog.OnClickCallback callback) {
        ConfirmDownloadDialog dialog = new ConfirmDownloadDialog(activity);
        dialog.setTitleText(activity.getString(R.string.tips))
                .setContent(content)
                .setConfirmText(confirmText, game)
                .setCancelText(cancelText);
        dialog.setOnClickCallback(callback);
        dialog.show();
    }

    /**
     * Same as showConfirmDownload, except the confirm view's isInDetail flag is cleared after
     * setup and before show, so the dialog opens with the flag false.
     */
    public void showConfirmDownloadDetail(Activity activity, BeanGame game, String content, String confirmText, String cancelText, ConfirmDownloadDialog.OnClickCallback callback) {
        ConfirmDownloadDialog dialog = new ConfirmDownloadDialog(activity);
        dialog.setTitleText(activity.getString(R.string.tips))
                .setContent(content)
                .setConfirmText(confirmText, game)
                .setCancelText(cancelText);
        dialog.setOnClickCallback(callback);
        dialog.getTvConfirm().isInDetail = false;
        dialog.show();
    }

    /**
     * Same builder chain as showConfirmDownload, but on the ConfirmDownloadNew658Dialog type.
     */
    public void showConfirmDownloadNew658(Activity activity, BeanGame game, String content, String confirmText, String cancelText, ConfirmDownloadDialog.OnClickCallback callback) {
        ConfirmDownloadNew658Dialog dialog = new ConfirmDownloadNew658Dialog(activity);
        dialog.setTitleText(activity.getString(R.string.tips))
                .setContent(content)
                .setConfirmText(confirmText, game)
                .setCancelText(cancelText);
        dialog.setOnClickCallback(callback);
        dialog.show();
    }

    /**
     * Holds the latest dialog shown by showPcCloudGameTask so dismissPcCloudGameTask can close it
     * later. A second show replaces the reference without dismissing the earlier dialog.
     */
    public PcCloudGameTaskDialog pcCloudGameTaskDialog;

    /**
     * The field is set only after the activity check passes, so a finishing activity leaves any
     * earlier reference in place.
     */
    public void showPcCloudGameTask(FragmentActivity activity) {
        if (activity == null || activity.isFinishing())
            return;
        pcCloudGameTaskDialog = new PcCloudGameTaskDialog(activity);
        pcCloudGameTaskDialog.show(activity.getSupportFragmentManager(), "PcCloudGameTaskDialog");
    }

    public void showPropExchangeSuccess(Activity activity, BeanCard beanCard) {
        if (activity == null || activity.isFinishing())
            return;
        new PropExchangeSuccessDialog(activity, beanCard).show();
    }

    /**
     * Fragment dialog shown under its class-name tag.
     */
    public void showSecondAllCateFilter(FragmentActivity activity) {
        if (activity == null || activity.isFinishing())
            return;
        new SecondAllCateFilterDialog(activity).show(activity.getSupportFragmentManager(), "SecondAllCateFilterDialog");
    }

    /**
     * goldNum is passed as a string and shown as given.
     */
    public void showSignAgainSuccess(Activity activity, String goldNum) {
        if (activity == null || activity.isFinishing())
            return;
        new SignAgainSuccessDialog(activity, goldNum).show();
    }

    public void showSignIn7Success(Activity activity, String gold, boolean containExpVoucher) {
        if (activity == null || activity.isFinishing())
            return;
        new SignIn7SuccessDialog(activity, gold, containExpVoucher).show();
    }

    /**
     * Passes both reward objects to the dialog unchecked; null handling is up to
     * SignInSuccessDialog.
     */
    public void showSignInSuccess(Activity activity, boolean isSignAgain, JBeanClockIn.RewardInfo rewardInfo, JBeanClockIn.DataBean data) {
        if (activity == null || activity.isFinishing())
            return;
        new SignInSuccessDialog(activity, isSignAgain, rewardInfo, data).show();
    }

    /**
     * An empty or null dataList opens nothing. Items keyed icp_number or source get their value
     * overwritten from the game. Those items are dropped when the game value is empty, and other
     * keys pass through unchanged. The items are changed in place, so the caller's objects change
     * too. Example: keys [icp_number, source, size] with an empty company name give [icp_number
     * with the record number, size].
     */
    public void showSimulatorDetailInfo(FragmentActivity activity, BeanGame game, List<GameDetailInfo> dataList) {
        if (activity == null || activity.isFinishing() || CollectionUtils.isEmpty(dataList))
            return;

        List<GameDetailInfo> list = new ArrayList();
        for (GameDetailInfo item : dataList) {
            if ("icp_number".equals(item.getKey())) {
                if (TextUtils.isEmpty(game.getRecordNumber()))
                    continue;
                item.setValue(game.getRecordNumber());
            } else if ("source".equals(item.getKey())) {
                if (TextUtils.isEmpty(game.getCompanyName()))
                    continue;
                item.setValue(game.getCompanyName());
            }
            list.add(item);
        }

        new SimulatorDetailInfoDialog(activity, game, list).show(activity.getSupportFragmentManager(), "SimulatorDetailInfoDialog");
    }

    /**
     * Default variant: text is empty, and the rest comes from showTake648TipWithText.
     */
    public void showTake648TipDefault(Activity activity, BeanGame game, int rebateGoldSum) {
        showTake648TipWithText(activity, game, rebateGoldSum, "");
    }

    /**
     * Adds the fixed green gradient button background, a null button label and no confirm
     * listener.
     */
    public void showTake648TipWithText(Activity activity, BeanGame game, int rebateGoldSum, String text) {
        showTake648Tip(activity, game, rebateGoldSum, text, null, R.drawable.shape_gradient_0fb089_5be06f_co29, null);
    }

    /**
     * All parameters go to Take648TipDialog unchanged; null btnText and onConfirmClick are passed
     * through as given.
     */
    public void showTake648Tip(Activity activity, BeanGame game, int rebateGoldSum, String text, String btnText, int btnBgResId, View.OnClickListener onConfirmClick) {
        if (activity == null || activity.isFinishing())
            return;
        new Take648TipDialog(activity, game, rebateGoldSum, text, btnText, btnBgResId, onConfirmClick).show();
    }

    public void showUpCouponCenterTip(Activity activity, int code, BeanGame game, String giftCode, boolean isPrivate) {
        if (activity == null || activity.isFinishing())
            return;
        new UpCouponCenterTipDialog(activity, code, game, giftCode, isPrivate).show();
    }

    /**
     * Clearing the field afterwards means a second call, or a call before any show, does nothing.
     */
    public void dismissPcCloudGameTask() {
        if (pcCloudGameTaskDialog != null) {
            // One whose activity was destroyed meanwhile (the phone turned) is no longer added and
            // has nothing to dismiss.
            if (pcCloudGameTaskDialog.isAdded())
                pcCloudGameTaskDialog.dismiss();
            pcCloudGameTaskDialog = null;
        }
    }

    /**
     * Has no loading dialog and no activity guard. A null list, an empty list and a failed request
     * all show the same toast, so the user cannot tell them apart.
     */
    public void showPermissionList(Activity activity, final String gameId) {
        GameApi.getInstance().getPermissionInfo(activity, gameId, new ApiCallback<JBeanPermissionList>() {
            @Override
            public void onOk(JBeanPermissionList result) {
                List<BeanPermission> data = result.getData();
                if (data == null || data.isEmpty()) {
                    ToastUtil.show(activity, "权限数据正在录入中...");
                } else {
                    new PermissionListDialog(activity).show(data);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                ToastUtil.show(activity, "权限数据正在录入中...");
            }
        });
    }

    /**
     * Shares with the active flag "1", a loading dialog, no source and no callback, so a
     * successful result opens the share dialog directly.
     */
    public void shareGame(Activity activity, BeanGame game) {
        shareGameWithCallback(activity, true, "1", game.getId(), null);
    }

    /**
     * The isAllGame argument is passed on as requestShareInfo's showLoading flag, and source is
     * always null here.
     */
    public void shareGameWithCallback(Activity activity, boolean isAllGame, String active, String gameId, Callback2<JBeanShareInfo> callback) {
        requestShareInfo(activity, isAllGame, active, gameId, null, callback);
    }

    /**
     * When showLoading is set, a loading dialog wraps the request. Without a callback, a successful
     * result opens the share dialog straight away; a failure without a callback does nothing
     * except close the loading dialog.
     */
    public void requestShareInfo(Activity activity, boolean showLoading, String active, String id, String source, Callback2<JBeanShareInfo> callback) {
        if (showLoading) {
            LoadingDialogUtil.show(activity);
        }

        // The source is passed to the API unchanged; null is what the share helpers above pass.
        GameApi.getInstance().getShareInfoWithSource(activity, active, id, source, new ApiCallback<JBeanShareInfo>() {
            @Override
            public void onOk(JBeanShareInfo result) {
                if (showLoading) {
                    LoadingDialogUtil.dismiss();
                }

                if (callback != null) {
                    callback.onResult(result);
                } else {
                    // This branch is reached only when callback is null, which is the case for
                    // every call made through shareGame.
                    ShareUtils.showShareDialog(activity, result.getData().getShareInfo());
                }
            }

            @Override
            public void onNg(int code, String msg) {
                if (showLoading) {
                    LoadingDialogUtil.dismiss();
                }

                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * The ok function is handed to the dialog; this method never calls it.
     */
    public void showAcceleratingInstall(Activity activity, String vip_text, Function0<Unit> ok) {
        if (activity == null || activity.isFinishing())
            return;
        new AcceleratingInstallDialog(activity, vip_text, ok).show();
    }

    /**
     * onResultListener is passed to the dialog, which decides when to report the boolean result.
     */
    public void showBindEmail(Activity activity, Function1<Boolean, Unit> onResultListener) {
        if (activity == null || activity.isFinishing())
            return;
        new BindEmailDialog(activity, onResultListener).show();
    }

    /**
     * Same contract as showBindEmail, for the mobile-binding dialog.
     */
    public void showBindMobile(Activity activity, Function1<Boolean, Unit> onResultListener) {
        if (activity == null || activity.isFinishing())
            return;
        new BindMobileDialog(activity, onResultListener).show();
    }

    /**
     * The commit listener is set after construction and before show, so it is in place when the
     * dialog becomes visible.
     */
    public void showClockInMsg(Activity activity, int type, String top, String bottom, View.OnClickListener onCommitListener) {
        if (activity == null || activity.isFinishing())
            return;
        ClockInMsgDialog dialog = new ClockInMsgDialog(activity, type, top, bottom);
        dialog.setCommitListener(onCommitListener);
        dialog.show();
    }

    /**
     * Fragment dialog, which is why an AppCompatActivity is required.
     */
    public void showClockInRule(AppCompatActivity activity, String rule) {
        if (activity == null || activity.isFinishing())
            return;
        new ClockInRuleDialog(activity, rule).show(activity.getSupportFragmentManager(), "ClockInRuleDialog");
    }

    /**
     * No activity or comment null check; both go straight to the dialog.
     */
    public void showCommentDetailEdit(Activity activity, BeanComment comment) {
        CommentDetailEditDialog dialog = new CommentDetailEditDialog(activity, comment);
        dialog.show();
    }

    /**
     * Default variant that passes an empty text to showCommentTip.
     */
    public void showCommentTipDefault(Activity activity, BeanGame game, int voucherNumber) {
        showCommentTip(activity, game, voucherNumber, "");
    }

    /**
     * Checks the game before the activity, so a null game stops the call even on a live activity.
     */
    public void showCommentTip(Activity activity, BeanGame game, int voucherNumber, String text) {
        if (game == null) return;
        if (activity == null || activity.isFinishing()) return;
        CommentTipDialog dialog = new CommentTipDialog(activity, game, voucherNumber, text);
        dialog.show();
    }

    /**
     * Routing through showCommentTip keeps its null-game and finishing-activity checks; for
     * example, code -37 with a null game still shows nothing.
     */
    public void showCommentTipOnCode(Activity activity, BeanGame game, int voucherNumber, int code, String text) {
        // 仅在返回码为-37时弹出评论提示
        if (code == -37) {
            showCommentTip(activity, game, voucherNumber, text);
        }
    }

    /**
     * An empty or null list opens nothing, the same as a finishing activity.
     */
    public void showCommonDetailInfo(FragmentActivity activity, BeanGame game, List<JBeanGameDetail.InformationBean> dataList) {
        if (activity == null || activity.isFinishing() || CollectionUtils.isEmpty(dataList))
            return;
        new CommonDetailInfoDialog(activity, game, dataList).show(activity.getSupportFragmentManager(), "CommonDetailInfoDialog");
    }

    /**
     * The dialog is built with its second constructor flag set to true, and its cancel button is
     * wired through the static handlers below. There is no activity guard.
     */
    public void showCommonConfirm(Activity activity, String title, String msg, ClearCallback ok) {
        CommonDialog dialog = new CommonDialog(activity, true);
        dialog.setTitle(title);
        dialog.setMsg(msg);
        dialog.setPositiveBtnBg(R.drawable.shape_gradient_6ddc8c_21b98a_co29);
        dialog.setPositiveBtn(activity.getString(R.string.confirm_2),
                view -> onConfirmClick(ok, view));
        dialog.setCancelBtn(activity.getString(R.string.cancel),
                FirstCouponManager::onCancelClick);

        dialog.show();
    }

    @SensorsDataInstrumented
    public static void onConfirmClick(ClearCallback ok, View view) {
        if (ok != null) {
            ok.onClear();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public static void onCancelClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The activity check comes first, so empty content on a finishing activity gives no toast. On
     * a live activity, empty or null content shows a toast instead of the dialog.
     */
    public void showCommonRule(FragmentActivity activity, String title, String content) {
        if (activity == null || activity.isFinishing()) return;
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, "未获取到规则数据");
            return;
        }
        new CommonRuleDialog(activity, title, content).show(activity.getSupportFragmentManager(), "CommonRuleDialog");
    }

    /**
     * Both beans go to the dialog unchecked.
     */
    public void showContinueSignLock(Activity activity, BeanClockIn clockInBean, JBeanClockInHelpOrGold.DataBean.PopBean popBean) {
        if (activity == null || activity.isFinishing()) return;
        new ContinueSignLockDialog(activity, clockInBean, popBean).show();
    }

    /**
     * isContinueSignTake is passed through to the dialog as given.
     */
    public void showContinueSignTake(Activity activity, BeanClockIn clockInBean, boolean isContinueSignTake) {
        if (activity == null || activity.isFinishing()) return;
        new ContinueSignTakeDialog(activity, clockInBean, isContinueSignTake).show();
    }

    /**
     * A null dataBean stops the call, the same as a finishing activity.
     */
    public void showDetailAnnouncement(Activity activity, JBeanGameDetail.DataBean dataBean) {
        if (activity == null || activity.isFinishing() || dataBean == null)
            return;
        new DetailAnnouncementDialog(activity, dataBean).show();
    }

    /**
     * A null game stops the call before the loading dialog opens. The request always passes null
     * for the first and third arguments and 1 for the fourth, with the game id in the second.
     */
    public void showDetailOpenServer(Activity activity, BeanGame game) {
        if (activity == null || activity.isFinishing() || game == null)
            return;
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().getServerList(null, game.getId(), null, 1, activity, new ApiCallback<JBeanServerList>() {
            @Override
            public void onOk(JBeanServerList result) {
                LoadingDialogUtil.dismiss();
                List<BeanServer> beanServerList = result.getData();
                // The server list goes through GameBoxUtils.setServerInitTime before the dialog is
                // built, so the dialog receives the list after that step.
                GameBoxUtils.setServerInitTime(beanServerList);
                new DetailOpenServerDialog(activity, beanServerList).show();
            }

            @Override
            public void onNg(int code, String msg) {
                // A failed request only closes the loading dialog; the user sees no dialog and no
                // message.
                LoadingDialogUtil.dismiss();
            }
        });
    }
}
