/*
 * Static helpers for the game store's screens. They route promoted or pushed items to a screen by
 * type code: showPushAd and dispatchPushAd feed dispatchPushAdWithFlag, and openBanner turns a
 * banner into a push item first. Other helpers build small tag, coupon and category views, send
 * SMS or voice codes (requestVoiceCode calls sendSmsCode), warn about a wrong device clock, and
 * query package labels, signatures and notification state. The three static tag-size ints are
 * shared by three tag builders; whichever builder runs first fills each one.
 */
package app.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DateUtil;
import util.ToastUtil;
import util.ActivityUtil;
import util.LoadingDialogUtil;
import util.DensityUtil;

import bus.RxBus;

import image.ImageLoader;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;


import app.account.AnalyticsManager;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import com.blankj.utilcode.util.ConvertUtils;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity;
import com.a3733.cwbgamebox.ui.home.UpCouponCenterActivity;
import com.a3733.gamebox.adapter.TagAdapter;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanCouponGame;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameCate;
import com.a3733.gamebox.bean.BeanIdTitle;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.RowBean;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.bean.rxbus.RxBusClassifyMessage;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.closed_beta.ClosedBetaActivity;
import com.a3733.gamebox.ui.collect.GameCollectMainActivity;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;
import com.a3733.gamebox.ui.etc.FakeLoginActivity;
import com.a3733.gamebox.ui.etc.GoldShopActivity;
import com.a3733.gamebox.ui.etc.GoldTurnTableActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.fanli.FanliMainActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity;
import com.a3733.gamebox.ui.game.newgame.GameNewGameActivity;
import com.a3733.gamebox.ui.game.rank.GameRankMainActivity;
import com.a3733.gamebox.ui.index.BtnBtGameListActivity;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.ui.pickup.PickUpHomeActivity;
import com.a3733.gamebox.ui.trial_play.TrialPlayActivity;
import com.a3733.gamebox.ui.user.ClockInActivity;
import com.a3733.gamebox.ui.user.InviteFriendsActivity;
import com.a3733.gamebox.ui.user.MessageCenterActivity;
import com.a3733.gamebox.ui.user.MyGameTabActivity;
import com.a3733.gamebox.ui.user.MyRecommendListActivity;
import com.a3733.gamebox.ui.xiaohao.MyTradeActivity;
import com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleActivity;
import com.a3733.gamebox.ui.zhuanyou.tab.GameTransformMainActivity;
import com.a3733.gamebox.widget.GetCodeButton;
import com.a3733.gamebox.widget.dialog.VoiceCodeDialog;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.juliang.yzb.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so callers use these helpers without an instance.
 */
public class GameBoxUtils {

    /**
     * 显示推送广告
     */
    public static void showPushAd(Context context, @NonNull BeanPushAd pushAd) {
        // Goes through dispatchPushAd, so no views or picture are handed over and web types open
        // with a toolbar.
        dispatchPushAd(context, pushAd, null, null, null, null);
    }

    /**
     * Shows the wrong-clock dialog at most once per 24 hours. The preference holds when the user
     * last chose "next time": a negative value means never remind again, and 0 means no reminder
     * has been stored yet.
     */
    public static void checkTimeDifference(Activity activity, long serverTimeMillis) {
        if (serverTimeMillis <= 0)
            return;
        if (ActivityUtil.isDestroyed(activity))
            return;

        long lastShowTimeMillis = PreferenceStore.getInstance().getShowTimeErr();
        // A stored -1 from the neutral button ends here on every later call.
        if (lastShowTimeMillis < 0) // 表示不再提醒
            return;

        long currentTimeMillis = System.currentTimeMillis();
        // The window is 24*3600*1000 = 86,400,000 ms. A reminder stored 23 hours ago gives
        // 82,800,000, which returns early. A stored 0 always passes, because the difference is
        // then the whole current time.
        if (currentTimeMillis - lastShowTimeMillis < 24 * 3600 * 1000)
            return;

        // Holds the server's time as a Timestamp; the dialog shows it as the server time.
        Timestamp deviceTime = DateUtil.toTimestamp(serverTimeMillis);

        long diff = Math.abs(deviceTime.getTime() - currentTimeMillis);
        // The limit is 3,600,000 ms. For example, a server 90 minutes ahead gives 5,400,000, so
        // the dialog is shown; 40 minutes gives 2,400,000, so the method returns.
        if (diff < 60 * 60 * 1000) // 差距小于1小时
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.time_error);
        // The message reads: the difference text, then the device time label and value, then the
        // server time label and value, both formatted with DATE_TIME_PATTERN.
        builder.setMessage(activity.getString(R.string.different_time)
                + activity.getString(R.string.time_of_this_equipment) + DateUtil.format(currentTimeMillis, DateUtil.DATE_TIME_PATTERN)
                + activity.getString(R.string.server_time) + DateUtil.format(deviceTime, DateUtil.DATE_TIME_PATTERN));
        builder.setPositiveButton(R.string.set_it_now, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only opens the system date settings and stores nothing, so the dialog can appear
                // again on the next call.
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                activity.startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.setNegativeButton(R.string.next_time, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // Records the time this check started, so the next 24 hours pass without a dialog.
                PreferenceStore.getInstance().setShowTimeErr(currentTimeMillis);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        // The "no more reminders" button is offered only after the user has chosen "next time" at
        // least once, which leaves a positive stored value.
        if (lastShowTimeMillis > 0) { // 之前提醒过
            builder.setNeutralButton(R.string.no_more_reminders, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    // -1 makes the early return above stop every later check.
                    PreferenceStore.getInstance().setShowTimeErr(-1);
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
        }
        Dialog dialog = builder.create();
        // A touch outside cannot close the dialog; a back press still cancels it, which stores
        // nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dispatchPushAd(Context context, @NonNull BeanPushAd pushAd, View v, String titlePic,
                                       View titlePicView, String transitionName) {
        // Defaults isOpenUrl to true, so types 3 and 4 open the in-app page with its toolbar.
        dispatchPushAdWithFlag(context, pushAd, v, titlePic, titlePicView, transitionName, true);
    }

    public static void dispatchPushAdWithFlag(Context context, @NonNull BeanPushAd pushAd, View v, String titlePic,
                                              View titlePicView, String transitionName, boolean isOpenUrl) {
        // A null or empty type returns without doing anything. A type with no matching case also
        // falls through the switch with no effect, since there is no default.
        if (TextUtils.isEmpty(pushAd.getTuiType()))
            return;
        switch (pushAd.getTuiType()) {
            case "1"://游戏详情
            case "35"://游戏详情
                // Either the Activity behind the context or null; this decides which game-detail
                // overload is used.
                Activity activity = JCUtils.scanForActivity(context);
                // Three routes, in order: use a full game bean when the item carries one;
                // otherwise start by id and category when no Activity was found; otherwise build a
                // minimal game and pass the clicked view, the picture view and the transition
                // name.
                if (pushAd.getGame() != null)
                    GameDetailActivity.start(context, pushAd.getGame());
                else if (activity == null)
                    GameDetailActivity.start(context, pushAd.getTuiTypeId(), pushAd.getTuiCate());
                else {
                    BeanGame game = new BeanGame();
                    game.setId(pushAd.getTuiTypeId());
                    game.setTitlepic(titlePic);
                    game.setClassid(pushAd.getTuiCate());
                    GameDetailActivity.start(activity, game, v, titlePicView, transitionName);
                }
                break;
            case "2"://礼包
                CwbGameGiftDetailActivity.start(context, pushAd.getTuiTypeId());
                break;
            case "3"://网页显示
            case "4"://网址链接
                // isOpenUrl picks between the toolbar and no-toolbar web page. openBanner passes
                // false, so its web banners open without a toolbar.
                if (isOpenUrl) {
                    WebViewActivity.start(context, pushAd.getUrl());
                } else {
                    WebViewActivity.startNoToolBar(context, pushAd.getUrl());
                }
                break;
            case "5":
                // Type 5 hands the URL to ActivityUtil.openUrl instead of the in-app web page.
                ActivityUtil.openUrl(context, pushAd.getUrl());
                break;
            case "6"://消息中心
                ActivityUtil.startActivity(context, MessageCenterActivity.class);
                break;
            case "7"://我的游戏
                MyGameTabActivity.start(context, 3);
                break;
            case "8"://返利
                FanliMainActivity.start(context, 0);
                break;
            case "9"://签到
                // Types 9 and 15 need a login. Without one they start the login screen and return,
                // so the target screen opens only on a later tap. The cast requires the context to
                // be an Activity.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult((Activity) context);
                    return;
                }
                ActivityUtil.startActivity(context, ClockInActivity.class);
                break;
            case "-1":
                // The negative types start no screen here; each posts a classify message with a
                // fixed category string to RxBus for its subscribers. Type -5 also posts a base
                // message with code 10004.
                RxBus.getDefault().post(new RxBusClassifyMessage("1"));
                break;
            case "-2":
                RxBus.getDefault().post(new RxBusClassifyMessage("10003"));
                break;
            case "-3":
                RxBus.getDefault().post(new RxBusClassifyMessage("107"));
                break;
            case "-4":
                RxBus.getDefault().post(new RxBusClassifyMessage("110"));
                break;
            case "-5":
                RxBus.getDefault().post(new RxBusClassifyMessage("40"));
                RxBus.getDefault().post(new RxBusBaseMessage(10004, null));
                break;
            case "10"://直接授权登录
                // Type 10 reuses the URL field as the login ticket; an empty one returns before
                // any loading dialog is shown.
                String authCode = pushAd.getUrl();
                if (TextUtils.isEmpty(authCode))
                    return;
                // The context must be an Activity here. Both callbacks dismiss this loading
                // dialog.
                LoadingDialogUtil.show((Activity) context);
                UserManager.getInstance().loginWithTicket((Activity) context, authCode, new UserManager.LoginCallback() {
                    @Override
                    public void onSuccess(BeanUser beanUser) {
                        LoadingDialogUtil.dismiss();
                        // The user is saved before "finish_activity" is broadcast and before the
                        // next screen starts, so listeners and that screen see the new login.
                        UserManager.getInstance().saveUser(beanUser);
                        RxBus.getDefault().post("finish_activity");
                        ActivityUtil.startActivity(context, FakeLoginActivity.class);
                    }

                    @Override
                    public void onFailure(String msg) {
                        LoadingDialogUtil.dismiss();
                    }
                });
                break;
            case "11"://赚金币
                // Type 11 defers the work by 100 ms on the main looper. MainActivity is started
                // first and then "jump_make_gold" is posted, in that order, inside the same
                // runnable.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.start(context, null);
                        RxBus.getDefault().post("jump_make_gold");
                    }
                }, 100);
                break;
            case "12"://抽奖
                // The lottery page URL comes from stored preferences, not from the push item.
                WebViewActivity.startNoToolBar(context, PreferenceStore.getInstance().getGoldGambleUrl());
                break;
            case "13"://转盘
                ActivityUtil.startActivity(context, GoldTurnTableActivity.class);
                break;
            case "15"://邀请有奖
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult((Activity) context);
                    return;
                }
                ActivityUtil.startActivity(context, InviteFriendsActivity.class);
                break;
            case "16"://领券中心
                ActivityUtil.startActivity(context, UpCouponCenterActivity.class);
                break;
            case "17"://榜单
                ActivityUtil.startActivity(context, GameRankMainActivity.class);
                break;
            case "18"://新游
                ActivityUtil.startActivity(context, GameNewGameActivity.class);
                break;
            case "19":
                // Type 19 builds a category with an empty id and uses tuiTypeId as its title; the
                // same tuiTypeId is also passed as the list argument. The context must be an
                // Activity.
                BeanGameCate cate = new BeanGameCate();
                cate.setId("");
                cate.setTitle(pushAd.getTuiTypeId());
                BtnBtGameListActivity.start((Activity) context, "0", pushAd.getTuiTypeId(), cate);
                break;
            case "20":
                // Type 20 needs an Activity as well and titles the list with the play_online
                // string.
                BtnBtGameListActivity.start((Activity) context, pushAd.getTuiTypeId(), context.getString(R.string.play_online));
                break;
            case "21"://金币商城
                ActivityUtil.startActivity(context, GoldShopActivity.class);
                break;
            case "22"://回收中心
                ActivityUtil.startActivity(context, XiaoHaoRecycleActivity.class);
                break;
            case "23"://游戏转游
                ActivityUtil.startActivity(context, GameTransformMainActivity.class);
                break;
            case "25"://无标题栏网页
            // Types 25, 36 and 37 always open without a toolbar, whatever isOpenUrl says.
            case "36":
            case "37":
                WebViewActivity.startNoToolBar(context, pushAd.getUrl());
                break;
            case "30":
                PickUpHomeActivity.start(context);
                break;
            case "31"://游戏合集
                // Types 31 and 34 read getId(); openBanner fills it from the banner's collect id
                // only for these two types.
                GameCollectMainActivity.start(context, pushAd.getId(), null);
                break;
            case "32"://试玩
                TrialPlayActivity.start(context);
                break;
            case "33"://内测
                ClosedBetaActivity.start(context);
                break;
            case "34"://合集详情
                UpCollectionDetailsActivity.Companion.start(context, pushAd.getId(), null);
                break;
            case "100":
                MyRecommendListActivity.start(context);
                break;
            case "200":// 我的交易
            // Types 200 and 300 open the same trade page, index 1. Types 401 and 402 open index 2
            // with sub-page 0 or 1.
            case "300":
                MyTradeActivity.startViewPager(context, 1);
                break;
            case "401":
                MyTradeActivity.startViewPager(context, 2, 0);
                break;
            case "402":
                MyTradeActivity.startViewPager(context, 2, 1);
                break;
            case "443":// 优惠券
                MyCouponActivity.start(context);
                break;
            case "445":// 应用管理
                AppManagerActivity.start(context, 2);
                break;
            case "1000":// 通用方式
                // Type 1000 copies the item's action code, URL, title, category and id into a
                // BeanAction for JumpHelper. A context that is not an Activity is ignored.
                if (context instanceof Activity) {
                    BeanAction action = new BeanAction();
                    action.setActionCode(pushAd.getAction());
                    action.setWebUrl(pushAd.getUrl());
                    action.setText1(pushAd.getTitle());
                    action.setClassId(pushAd.getTuiCate());
                    action.setExtraId(pushAd.getTuiTypeId());
                    JumpHelper.handleAction((Activity) context, action);
                }
                break;
        }
    }

    /**
     * Opens a banner by one of three routes and then reports the click. A null banner does
     * nothing.
     */
    public static void openBanner(Context context, JBeanIndexIndex.BannerBean bannerBean) {
        if (bannerBean == null) {
            return;
        }
        if (bannerBean.getAction() != null) {
            // The section name is copied onto the action before it is handed to JumpHelper, so the
            // target screen receives it.
            bannerBean.getAction().setSection_name(bannerBean.getSection_name());
            JumpHelper.handleAction((Activity) context, bannerBean.getAction());
        } else {
            // With no type set, the banner is treated as a game by its id. An empty id returns
            // early, which also skips the click report.
            if (TextUtils.isEmpty(bannerBean.getType())) {
                if (TextUtils.isEmpty(bannerBean.getId()))
                    return;
                // Logs the analytics event only on this game route.
                AnalyticsManager.getInstance().onEvent(context, "ad_click_banner");
                BeanGame game = new BeanGame();
                game.setId(bannerBean.getId());
                game.setClassid(bannerBean.getClassid());
                game.setSection_name(bannerBean.getSection_name());
                GameDetailActivity.start((Activity) context, game);
            } else {
                if (bannerBean.getGame() != null) {
                    // The section name is copied onto the banner's game so that the game-detail
                    // case of the dispatcher carries it along.
                    bannerBean.getGame().setSection_name(bannerBean.getSection_name());
                }
                BeanPushAd pushAd = new BeanPushAd();
                pushAd.setTitle(bannerBean.getTitle());
                pushAd.setDesc(bannerBean.getTitle());
                pushAd.setTuiType(bannerBean.getType());
                // The banner's extra goes into both tuiTypeId and url, so each dispatcher case
                // finds it in whichever field it reads.
                pushAd.setTuiTypeId(bannerBean.getExtra());
                pushAd.setUrl(bannerBean.getExtra());
                pushAd.setGame(bannerBean.getGame());
                pushAd.setAction(bannerBean.getActionCode());
                if ("31".equals(bannerBean.getType()) || "34".equals(bannerBean.getType())) {
                    pushAd.setId(bannerBean.getCollectId());
                }
                // isOpenUrl is false, so web types 3 and 4 open without a toolbar.
                dispatchPushAdWithFlag(context, pushAd, null, null, null, bannerBean.getTitleimg(), false);
            }
        }
        // Runs after each route that did not return early; reportAdClick skips empty ids itself.
        reportAdClick(context, bannerBean.getId());
    }

    /**
     * Opens this app's notification settings page.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        int sdkInt = Build.VERSION.SDK_INT;
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Android 8.0 and later take the package in EXTRA_APP_PACKAGE. Older versions get the
        // plain "app_package" and "app_uid" extras on the same action instead.
        if (sdkInt >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows a loading dialog and requests a code by SMS or voice, depending on isVoiceCode. The
     * captcha ticket and random string held by the button go into the request.
     */
    public static void sendSmsCode(Activity activity, String phone, String smsType, String areaCode, boolean isVoiceCode, GetCodeButton btn) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().sendSmsWithCaptcha(phone, smsType, areaCode, isVoiceCode, btn.getTicket(), btn.getRanStr(), activity, new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int status, String msg) {
                LoadingDialogUtil.dismiss();
                // On failure the button is reset so the user can ask again; nothing is shown here
                // besides closing the dialog.
                btn.reset();
            }

            @Override
            public void onOk(JBeanBase jBeanBase) {
                LoadingDialogUtil.dismiss();
                // On success the server's message is shown as a toast.
                ToastUtil.show(activity, jBeanBase.getMsg());
            }
        });
    }

    /**
     * Same flow as sendSmsCode, but through sendMail and without a voice flag.
     */
    public static void sendSmsCodeWithTicket(Activity activity, String phone, String smsType, String areaCode, GetCodeButton btn) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().sendMail(phone, smsType, areaCode, btn.getTicket(), btn.getRanStr(), activity, new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int status, String msg) {
                LoadingDialogUtil.dismiss();
                btn.reset();
            }

            @Override
            public void onOk(JBeanBase jBeanBase) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, jBeanBase.getMsg());
            }
        });
    }

    public static void setServerInitTime(List<BeanServer> servers) {
        // Every server gets the same timestamp, taken once before the loop. An empty list changes
        // nothing, and a null list throws.
        long time = System.currentTimeMillis();
        for (BeanServer server : servers) {
            server.setInitTimeMillis(time);
        }
    }

    /**
     * Loads the tag icon into ivIcon and colours both the icon and the label with the tag's colour
     * string.
     */
    public static void loadTagIconAndColor(Activity activity, ImageView ivIcon, TextView tvName, BeanGame.AppTagBean appTagBean) {
        // dontAnimate shows the icon without a fade, and DiskCacheStrategy.ALL caches both source
        // and transformed images.
        RequestOptions options = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(ImageLoader.formatUrl(appTagBean.getIcon()))
                .apply(options)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (ivIcon == null)
                            return false;
                        if (ivIcon.getScaleType() != ImageView.ScaleType.FIT_XY)
                            ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Tints the loaded drawable in place. Returning false still lets Glide put
                        // it into ivIcon. Color.parseColor throws IllegalArgumentException for a
                        // malformed colour string.
                        DrawableUtils.tintDrawable(resource, Color.parseColor(appTagBean.getColor()));
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failures to Glide's normal handling.
                        return false;
                    }
                })
                .into(ivIcon);
        // The label colour is set at once, without waiting for the image.
        tvName.setTextColor(Color.parseColor(appTagBean.getColor()));
    }

    /**
     * Chooses between the voice/SMS dialog and a direct send, based on the button's count-over
     * flag.
     */
    public static void requestVoiceCode(Activity activity, String phone, String smsType, String areaCode, GetCodeButton btn) {
        // Voice codes are enabled only for area code "86" or "0".
        btn.setEnableVoiceCode("86".equals(areaCode) || "0".equals(areaCode));
        if (btn.isCountOver()) {
            // Each choice clears count-over, sets the voice flag and fires the button's click
            // again. Cancel puts count-over back to true, so the next tap shows the dialog again.
            new VoiceCodeDialog(activity)
                    .setOnVoiceCodeDialogListener(new VoiceCodeDialog.OnVoiceCodeDialogListener() {
                        @Override
                        public void onVoiceCode() {
                            btn.setCountOver(false);
                            btn.setSendVoiceCode(true);
                            btn.performClick();
                        }

                        @Override
                        public void onSmsCode() {
                            btn.setCountOver(false);
                            btn.setSendVoiceCode(false);
                            btn.performClick();
                        }

                        @Override
                        public void cancel() {
                            btn.setCountOver(true);
                        }
                    }).show();
            // Runs right after show(), before the user picks anything.
            btn.reset();
        } else {
            // Sends with whichever voice flag the button currently holds, so a choice made in the
            // dialog carries through to the send.
            sendSmsCode(activity, phone, smsType, areaCode, btn.isSendVoiceCode(), btn);
        }
    }

    public static RadioButton createCategoryRadioButton(Context context, BeanIdTitle cate,
                                                        int indexType, int index) {
        // 10dp left and right, half of that (5dp) top and bottom, and a 5dp left margin.
        int padding = DensityUtil.dp2px(10);
        RadioButton rb = new RadioButton(context);
        // The view id is set to indexType, so callers can find or check the button by that value.
        rb.setId(indexType);
        rb.setTextSize(12.5f);
        rb.setPadding(padding, padding / 2, padding, padding / 2);
        // A transparent button drawable hides the radio circle and leaves only text on the
        // selector background.
        rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        rb.setBackgroundResource(R.drawable.selector_index_category_radio);
        rb.setCompoundDrawables(null, null, null, null);
        if (cate != null) {
            rb.setText(cate.getTitle());
            // With a null cate the button keeps no text and no tag.
            rb.setTag(cate);
        }
        // A ColorStateList uses the first matching state set, so the empty set must stay last as
        // the dark-grey fallback. The index argument is used as the colour int for the pressed,
        // checked and selected states.
        rb.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        index, index, index, Color.DKGRAY
                }
        ));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding / 2;
        rb.setLayoutParams(params);
        return rb;
    }

    public static void reportAdClick(Context context, String pushId) {
        // Reports a banner or push click and ignores the result; an empty id sends nothing. The
        // context is cast to Activity for the call.
        if (TextUtils.isEmpty(pushId))
            return;
        //统计推送广告点击量，无需任何处理
        GameApi.getInstance().reportBannerStat((Activity) context, pushId, new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int status, String msg) {
            }

            @Override
            public void onOk(JBeanBase jBeanBase) {
            }
        });
    }

    /**
     * 获取包名为packageName的应用的app name
     */
    public static String getAppLabel(Context context, String packageName) {
        // Returns "" when the package is not installed, because the exception is only printed.
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取包名为packageName的应用的签名
     */
    public static Signature[] getAppSignatures(Context mContext, String packageName) {
        // Returns null for an empty name, for an unknown package, or when no PackageInfo comes
        // back.
        if (TextUtils.isEmpty(packageName)) return null;
        try {
            // The GET_SIGNATURES flag is needed; without it the PackageInfo carries no signatures.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return pi != null ? pi.signatures : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hashes only the first signature with the named digest algorithm and returns it as a hex
     * string, or "" when there is no name or no signature.
     */
    public static String getAppSignatureHash(Context mContext, String packageName, String algorithm) {
        if (TextUtils.isEmpty(packageName)) return "";
        Signature[] signatures = getAppSignatures(mContext, packageName);
        if (signatures != null && signatures.length > 0) {
            return ConvertUtils.bytes2HexString(DigestUtils.digest(signatures[0].toByteArray(), algorithm));
        }
        return "";
    }

    public static String getAppSignatureMd5(Context mContext, String packageName) {
        return getAppSignatureHash(mContext, packageName, "MD5");
    }

    /**
     * 处理服务器返回的html字符串内容
     */
    public static String formatHtmlContent(String html) {
        // Turns server paragraphs into line breaks. For "<p>a</p><p>b</p>" the last "</p>" is at
        // index 12, so cutting there leaves "<p>a</p><p>b", which becomes "a<br>b".
        if (html == null)
            return "";

        html = html.trim();
        if (TextUtils.isEmpty(html))
            return "";
        int endPIndex = html.lastIndexOf("</p>");
        // Cutting at the last "</p>" keeps a trailing <br> from being added. A "</p>" at index 0
        // is not cut.
        if (endPIndex > 0)
            html = html.substring(0, endPIndex);

        // Opening tags and div tags are dropped, and each remaining "</p>" becomes "<br>".
        return html.replace("<p>", "")
                .replace("</p>", "<br>")
                .replace("<div>", "")
                .replace("</div>", "");
    }

    public static View createCouponView(Activity context, BeanCouponGame.CouponGameItem couponGame) {
        TextView couponView = new TextView(context);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The full_minus format gets the reach amount first and then the discount amount.
        String couponText = String.format(context.getString(R.string.full_minus), couponGame.getReachMoney(), couponGame.getMoney());
        couponView.setText(couponText);

        couponView.setTextSize(10);
        couponView.setTextColor(context.getResources().getColor(R.color.white));
        couponView.setBackgroundResource(R.drawable.shape_red_coupon_sqare);
        int paddingH = DensityUtil.dp2px(4);
        int paddingV = DensityUtil.dp2px(2);
        couponView.setPadding(paddingH, paddingV, paddingH, paddingV);
        // The 10dp right margin spaces adjacent coupons in a row.
        p.rightMargin = DensityUtil.dp2px(10);
        couponView.setLayoutParams(p);
        return couponView;
    }

    public static View createGameTagView(Activity context, BeanGame.AppTagBean appTagBean) {
        String name = appTagBean.getName();//标签名是即将开始不显示标签
        String url = appTagBean.getIcon();
        // Returns null for the "starting" tag, the gift tag, and the rebate tag when the config
        // hides rebates. Callers must skip null views.
        if (context.getString(R.string.starting).equals(name)) {
            return null;
        } else if (context.getString(R.string.tab_gift).equals(name)) { //去掉礼包标签
            return null;
        } else if (context.getString(R.string.tab_rebate).equals(name) && IndexConfig.getInstance().isHideRebate()) {
            return null;
        } else {
            View convertView = View.inflate(context, R.layout.item_game_tag, null);
            TextView tvName = convertView.findViewById(R.id.tvName);
            if (!TextUtils.isEmpty(url)) {
                appTagBean.isRanking();
            }
            tvName.setText(name);
            // throttleFirst lets the first click through and drops any others within the next 500
            // ms.
            RxView.clicks(convertView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Tags without a ranking type ignore clicks.
                            if (TextUtils.isEmpty(appTagBean.getRankingType()))
                                return;
                            GameRankMainActivity.start(context, appTagBean.getRankingType());
                        }
                    });
            return convertView;

        }
    }

    @SuppressLint("InflateParams")
    public static View createRowView(Context context, RowBean rowBean) {
        return null;
    }

    @Deprecated
    public static Drawable getTagDrawable(Context context, String tagStr) {
        // A name that starts with the recharge string or with "1:" gets the pay icon before the
        // exact-match switch is tried.
        if (tagStr.startsWith(context.getString(R.string.recharge)) || tagStr.startsWith("1:")) {//充值
            Drawable drawablePay = context.getResources().getDrawable(R.mipmap.ic_tag_pay);
            int paySize = DensityUtil.dp2px(14);
            drawablePay.setBounds(0, 0, paySize, paySize);
            return drawablePay;
        }
        Drawable drawable = null;
        // Only exact names get an icon; any other name returns null. A null tagStr throws at the
        // startsWith call.
        switch (tagStr) {
            case "变态版":
                drawable = context.getResources().getDrawable(R.mipmap.ic_tag_bt);
                break;
            case "破解版":
                drawable = context.getResources().getDrawable(R.mipmap.ic_tag_crack);
                break;
            case "GM版":
                drawable = context.getResources().getDrawable(R.mipmap.ic_tag_gm);
                break;
            case "超变版":
            case "满Vip版":
                drawable = context.getResources().getDrawable(R.mipmap.ic_tag_sbt);
                break;
            case "首发":
                drawable = context.getResources().getDrawable(R.mipmap.ic_tag_publish);
                break;
            case "返利":
                drawable = context.getResources().getDrawable(R.mipmap.ic_tag_fanli);
                break;
            case "礼包":
                drawable = context.getResources().getDrawable(R.mipmap.ic_tag_gift);
                break;
            case "加速":
            case "加速版":
            case "全局加速":
                drawable = context.getResources().getDrawable(R.mipmap.ic_tag_speedup);
                break;
            case "应用软件":
                drawable = context.getResources().getDrawable(R.mipmap.ic_tag_app);
                break;
        }
        if (drawable != null) {
            // Bounds of 14dp are set because setCompoundDrawables draws a drawable at its bounds,
            // and a drawable without bounds does not show.
            int size = DensityUtil.dp2px(14);
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    /**
     * Pixel sizes cached across calls, where 0 means not yet computed. The three tag builders fill
     * them with different dp values, and the first to run decides the values the others then use.
     */
    public static int tagPaddingPx;
    public static int tagMarginSmall, tagMarginLarge;

    public static TextView createTagTextView(Context context, BeanGame.AppTagBean appTagBean, int textSize) {
        // The dp conversion runs only while a field is still 0.
        if (tagPaddingPx == 0) {
            tagPaddingPx = DensityUtil.dp2px(1);
        }
        if (tagMarginSmall == 0) {
            tagMarginSmall = DensityUtil.dp2px(3);
        }
        if (tagMarginLarge == 0) {
            tagMarginLarge = DensityUtil.dp2px(5);
        }
        TextView tvTag = new TextView(context);
        tvTag.setText(appTagBean.getName());
        tvTag.setTextColor(Color.WHITE);
        tvTag.setBackgroundColor(Color.parseColor(appTagBean.getColor()));
        tvTag.setTextSize(textSize);
        tvTag.setIncludeFontPadding(false);
        tvTag.setPadding(tagPaddingPx, 0, tagPaddingPx, 0);
        tvTag.setSingleLine();
        tvTag.setEllipsize(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Text larger than 10 uses the large margin, so size 12 gets tagMarginLarge and size 10
        // gets tagMarginSmall.
        params.rightMargin = textSize > 10 ? tagMarginLarge : tagMarginSmall;
        tvTag.setLayoutParams(params);
        return tvTag;
    }

    /**
     * Like createTagTextView, but with no background colour, the tag colour on the text, and
     * special handling for rebate and recharge names.
     */
    public static TextView createRebateAwareTagView(Context context, BeanGame.AppTagBean appTagBean, int textSize) {
        if (tagPaddingPx == 0) {
            tagPaddingPx = DensityUtil.dp2px(1);
        }
        if (tagMarginSmall == 0) {
            tagMarginSmall = DensityUtil.dp2px(2);
        }
        if (tagMarginLarge == 0) {
            tagMarginLarge = DensityUtil.dp2px(2);
        }
        TextView tvTag = new TextView(context);
        String name = appTagBean.getName();
        // When the config hides rebates, the rebate tag keeps its size, padding and margin but
        // shows no text.
        if (context.getString(R.string.tab_rebate).equals(name)) {
            // 隐藏返利时返回不带文字的标签
            if (!IndexConfig.getInstance().isHideRebate()) {
                tvTag.setText(name);
                tvTag.setTextColor(Color.parseColor(appTagBean.getColor()));
            }
        } else {
            // A name starting with "1" gets the recharge string and a space in front; for example,
            // "100" becomes the recharge text followed by " 100".
            if (name.startsWith("1"))
                name = context.getString(R.string.recharge) + " " + name;
            tvTag.setText(name);
            tvTag.setTextColor(Color.parseColor(appTagBean.getColor()));
        }

        tvTag.setTextSize(textSize);
        tvTag.setIncludeFontPadding(false);
        tvTag.setPadding(tagPaddingPx, 0, tagPaddingPx, 0);
        tvTag.setSingleLine();
        tvTag.setEllipsize(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = textSize > 10 ? tagMarginLarge : tagMarginSmall;
        tvTag.setLayoutParams(params);
        return tvTag;
    }

    /**
     * Builds a horizontal row of a 14dp tinted icon followed by the tag name, both in the tag's
     * colour.
     */
    public static View createTagIconView(Context context, final BeanGame.AppTagBean appTagBean, int textSize) {
        if (tagPaddingPx == 0) {
            tagPaddingPx = DensityUtil.dp2px(1);
        }
        if (tagMarginSmall == 0) {
            tagMarginSmall = DensityUtil.dp2px(3);
        }
        if (tagMarginLarge == 0) {
            tagMarginLarge = DensityUtil.dp2px(5);
        }
        // all views wrap in linear layout
        LinearLayout ll = new LinearLayout(context);
        ViewGroup.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(containerParams);

        // icon view
        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(14), DensityUtil.dp2px(14));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconParams);

        String iconUrl = appTagBean.getIcon();
        RequestOptions options = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(ImageLoader.formatUrl(iconUrl))
                .apply(options)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (iconView == null)
                            return false;
                        if (iconView.getScaleType() != ImageView.ScaleType.FIT_XY)
                            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The icon is tinted once the image loads; returning false still lets
                        // Glide show it.
                        DrawableUtils.tintDrawable(resource, Color.parseColor(appTagBean.getColor()));
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(iconView);
        ll.addView(iconView);

        // text view
        TextView tvTag = new TextView(context);
        tvTag.setText(appTagBean.getName());
        tvTag.setTextColor(Color.parseColor(appTagBean.getColor()));
        tvTag.setTextSize(textSize);
        tvTag.setIncludeFontPadding(false);
        tvTag.setPadding(tagPaddingPx, 0, tagPaddingPx, 0);
        tvTag.setSingleLine();
        tvTag.setEllipsize(null);
        // Width 0 with weight 1 makes the text take the row's remaining width after the icon.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = DensityUtil.dp2px(2);
        textParams.rightMargin = tagMarginLarge;
        textParams.gravity = Gravity.CENTER_VERTICAL;

        tvTag.setLayoutParams(textParams);
        ll.addView(tvTag);

        return ll;
    }

    public static View createTagRecycler(Activity context, List<BeanGame.AppTagBean> appTagBeans, int gravity) {
        // Style 0 is passed on as the adapter's default style.
        return createTagRecyclerWithStyle(context, appTagBeans, gravity, 0);
    }

    public static View createTagRecyclerWithStyle(Activity context, List<BeanGame.AppTagBean> appTagBeans, int gravity, int styleType) {
        View convertView = View.inflate(context, R.layout.tag_recyclerview, null);
        RecyclerView rvTag = convertView.findViewById(R.id.rvTag);
        TagAdapter adapter = new TagAdapter(context, gravity);
        adapter.setStyleType(styleType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTag.setLayoutManager(linearLayoutManager);
        rvTag.setAdapter(adapter);
        // At most three tags are shown; five tags become items 0 to 2. A null list is passed to
        // the adapter unchanged.
        if (appTagBeans != null && appTagBeans.size() > 3) {
            adapter.setItems(appTagBeans.subList(0, 3));
        } else {
            adapter.setItems(appTagBeans);
        }

        return convertView;
    }

    public static View createTagItem(Context context, int stype, String text, int bg) {
        // With an empty discount and an accelerate flag of -1, this always takes the plain
        // TextView path with a 10sp half-black label.
        return createTagItemStyled(context, stype, text, "", 0, 10, bg, R.color.half_black, -1);
    }

    public static View createTagItemStyled(Context context, int stype, String text, String discount, int textBg, int textSize,
                                           int bg, int txColor, int showDiscontAccelerate) {
        // Passes showCloseDiscount as false, so a discount shows with the "%s折直充" suffix.
        return createTagItemFull(context, stype, text, discount, textBg, textSize,
                bg, txColor, showDiscontAccelerate, false);
    }

    public static View createTagItemFull(Context context, int stype, String text, String discount, int textBg, int textSize,
                                         int bg, int txColor, int showDiscontAccelerate, boolean showCloseDiscount) {
        View view;
        TextView textView;
        // Type 0 tries the discount layout first, then the accelerate layout, then a plain
        // TextView. Any other type goes straight to the plain TextView.
        if (stype == 0) {//折扣
            if (!TextUtils.isEmpty(discount)) {
                view = LayoutInflater.from(context).inflate(R.layout.tag_item_discount, null, false);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(18)));
                ImageView iv_discont = view.findViewById(R.id.iv_discount);
                TextView tv_text = view.findViewById(R.id.tv_text);
                int icon;
                // A textBg of 0 selects the default text background and the default icon pair; any
                // other value is used as the background resource with the alternate icons.
                if (textBg == 0) {
                    tv_text.setBackgroundResource(R.drawable.shape_fff5ed_right_r2);
                    // A discount of exactly "0.1" selects its own icon in both branches.
                    if (discount.equals("0.1")) {
                        icon = R.mipmap.ic_item_01_zhe;
                    } else {
                        icon = R.mipmap.ic_item_zhe;
                    }
                } else {
                    tv_text.setBackgroundResource(textBg);
                    if (discount.equals("0.1")) {
                        icon = R.mipmap.ic_item_01_d_zhe;
                    } else {
                        icon = R.mipmap.ic_item_d_zhe;
                    }
                }
                iv_discont.setImageResource(icon);
                if (showCloseDiscount) {
                    tv_text.setText(discount);
                } else {
                    // For example, "0.1" shows as "0.1折直充"; showCloseDiscount shows just "0.1".
                    tv_text.setText(String.format("%s折直充", discount));
                }
                tv_text.setTextSize(textSize);
                // The returned view is tagged "discount" so callers can tell it apart from the
                // plain tags.
                view.setTag("discount");
                return view;
            } else {
                // The accelerate layout needs the flag to be 1 and a non-empty accelerate text in
                // the config.
                if (showDiscontAccelerate == 1 && !TextUtils.isEmpty(IndexConfig.getInstance().getAccelerateText())) {
                    view = LayoutInflater.from(context).inflate(R.layout.tag_item_accelerate, null, false);
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(18)));
                    TextView tv_text = view.findViewById(R.id.tv_text);
                    tv_text.setText(IndexConfig.getInstance().getAccelerateText());
                    return view;
                } else {
                    textView = new TextView(context);
                    // Both plain paths fix the height at 18dp and wrap the width.
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(18)));
                }
            }
        } else {
            textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(18)));
        }

        textView.setPadding(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        // txColor and bg are resource ids, not colour values.
        textView.setTextColor(context.getResources().getColor(txColor));
        textView.setBackgroundResource(bg);
        textView.setText(text);
        return textView;
    }

    public static void initAppSettings(Context context) {
        // The OAID fetch is started only while no UUID is stored, and before the save calls below.
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getUuid()))
            PreferenceStore.getInstance().fetchOaid(context);

        PreferenceStore.getInstance().saveSerial();
        PreferenceStore.getInstance().saveAndroidId(context);
        PreferenceStore.getInstance().saveUuid(context);
        PreferenceStore.getInstance().saveIsVirtualPhone(context);
        PreferenceStore.getInstance().saveFirstInstallTime(context);
    }

    /**
     * Exact application ids; membership tests compare whole strings.
     */
    public static final List<String> knownPackageNames = Arrays.asList(
            "com.a3733.gamebox",
            "com.a3733.gameboxdytf",
            "com.a3733.gameboxdytf.haiwai",
            "com.a3733.gameboxdytf.tt",
            "com.a3733.gameboxdytf.dytf02",
            "com.a3733.gameboxdytf.tout",
            "com.a3733.gamebox.dx",
            "com.a3733.gameboxwww",
            "com.miyou.lqwyx.up",
            "com.a3733.gameboxdytf.up",
            "com.a3733.gameboxdytf.uptt", "com.a3733.gamebox.xt", "com.a3733.gameboxdytf.tt",
            "com.a3733.gameboxdytf.dytf", "com.a3733.gameboxdytf.xt",
            "com.a3733.gameboxdytf.ldyzyxh", "com.a3733.gameboxdytf.ldyzyxh01", "com.a3733.gameboxdytf.ldyzyxh02",
            "com.a3733.gameboxdytf.ldyzsy", "com.a3733.gameboxdytf.yzsy", "com.a3733.gameboxdytf.tayun",
            "com.a3733.gameboxdytf.ghts", "com.a3733.gameboxdytf.ghty",
            "com.whsqkj.app", "com.shouyouhui.manyu", "com.juliang.btyxh", "com.gamebox.support32");

    public static boolean isSqssPackage(Context context) {
        String packageName = context.getPackageName();
        // True only for an exact match in sqssPackageNames. The list is declared further down, but
        // static finals are set when the class loads, before any call.
        return sqssPackageNames.contains(packageName);
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Android 8.0 and later ask NotificationManager directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            return notificationManager.areNotificationsEnabled();
        } else {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getPackageName();
            int uid = appInfo.uid;
            try {
                // Older versions call AppOpsManager.checkOpNoThrow through reflection with the
                // OP_POST_NOTIFICATION op, this app's uid and its package name.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // OP_POST_NOTIFICATION is a static field, so the argument passed to get is
                // ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception ignored) {
                // Any reflection failure counts as notifications being enabled.
                return true;
            }
        }
    }

    public static boolean isSpecialUpPackage(Context context) {
        // True only for these two exact package names.
        return "com.miyou.lqwyx.up".equals(context.getPackageName())
                || "com.a3733.gameboxdytf.uptt".equals(context.getPackageName());
    }

    public static boolean isSpecialUser() {
        // True only when the stored flavor equals 3.
        return PreferenceStore.getInstance().getFlavor() == 3;
    }

    /**
     * Exact package id, checked by full string.
     */
    public static final List<String> sjwPackageNames = Arrays.asList(
            "com.a3733.sjwyxh"
    );

    /**
     * Exact package ids read by isSpecialPackage.
     */
    public static final List<String> specialPackageNames = Arrays.asList(
            "com.a3733.gameboxdytf",
            "com.a3733.gameboxdytf.up",
            "com.a3733.gameboxdytf.tt",
            "com.a3733.gamebox.dx", "com.a3733.gameboxdytf.dytf02",
            "com.miyou.lqwyx.up",
            "com.a3733.zz.awyxh",
            "com.a3733.azsc",
            "com.a3733.azyxh",
            "com.a3733.gmzs",
            "com.a3733.sjwyxh",
            "com.a3733.vryxh",
            "com.a3733.xbyxh",
            "com.a3733.xzdyxh",
            "com.a3733.zbyxh",
            "com.a3733.zykyxh",
            "com.bayuol.qqss", "com.haiyou.sqsssyh", "com.bywl.gmsyzs", "com.fujing.sqssyxnew",
            "com.yueguang.yxk",
            "com.juliang.yzb"
    );

    /**
     * Exact package ids read by isSqssPackage.
     */
    public static final List<String> sqssPackageNames = Arrays.asList(
            "com.xuanbing.btyxzs", "com.lhaihai.btsyhz", "com.miyou.lqwyx.up", "com.juliang.qsjjyxh",
            "com.juliang.qsjjyxhnew", "com.fujing.btsyhz", "com.sqss.sqssyx", "com.a3733.sqssyx"
    );

    /**
     * 是否是特殊包名
     */
    public static boolean isSpecialPackage(Context context) {
        // True only for an exact match in specialPackageNames.
        String packageName = context.getPackageName();
        return specialPackageNames.contains(packageName);
    }


    /**
     * A tag of a game row: its title (the discount text, when given, in place of it for the first
     * tag) in the colour on the background, or on the discount background when one is given.
     */
    public static TextView createTagView(Context context, int index, String title, String discount,
                                         int discountIconRes, int textSizeSp, int bgRes, int colorRes,
                                         int isAccelerate) {
        // Only the first tag (index 0) takes a non-empty discount as its text. For example, index
        // 0 with discount "0.1" shows "0.1", while index 1 shows the title.
        TextView tag = createSmallTagView(context, index,
                index == 0 && !TextUtils.isEmpty(discount) ? discount : title, bgRes);
        // Sets the size in sp, replacing the 10sp default from createSmallTagView.
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tag.setTextColor(context.getResources().getColor(colorRes));
        // The discount background replaces bgRes only on the first tag, and only when a non-zero
        // resource is given.
        if (discountIconRes != 0 && index == 0) {
            tag.setBackgroundResource(discountIconRes);
        }
        return tag;
    }

    /** A small grey tag with the title on the background. */
    public static TextView createSmallTagView(Context context, int index, String title, int bgRes) {
        TextView tag = new TextView(context);
        tag.setText(title);
        // The 10sp size and grey colour are defaults; createTagView overrides both.
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setTextColor(context.getResources().getColor(R.color.color_93999f));
        tag.setBackgroundResource(bgRes);
        // 4dp of horizontal padding and 1dp of vertical padding, with the size wrapping the text.
        tag.setPadding(DensityUtil.dp2px(4), DensityUtil.dp2px(1), DensityUtil.dp2px(4), DensityUtil.dp2px(1));
        tag.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tag;
    }
}
