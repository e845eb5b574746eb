/*
 * Keeps the app's saved settings, one-time flags, cached URLs, device identifiers and per-day
 * display markers in one shared object. Scalar values live in a SharedPreferences file, while
 * lists and other objects are turned into JSON and stored in the separate KvStore. Callers reach
 * the object through INSTANCE or getInstance, and init must run first because every prefs-based
 * method dereferences the field it assigns. Getters return a fixed default when a key is absent,
 * and many setters turn empty input into null, which removes the key so that default comes back.
 * Some keys get a suffix from the current user id or a caller-supplied type, and the daily markers
 * compare formatted date strings with today's.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.ApiPaths;
import app.clone.CloudMagic;
import app.clone.PackageInfoUtil;

import util.ClipboardUtil;
import util.DateUtil;
import util.GsonHolder;

import cn.luhaoming.libraries.bean.TaobaoInfoBean;

import com.a3733.cwbgamebox.bean.BeanClassifyCateAll;
import com.a3733.cwbgamebox.bean.BeanSandBoxSort;
import com.a3733.gamebox.app.App;
import com.a3733.gamebox.bean.BeanStrategy;
import com.a3733.gamebox.bean.BeanUpHomeTab;
import com.a3733.gamebox.bean.JBeanIndexAdConfigExtra;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.SandBoxGameConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import json.JsonUtil;
import common.KvStore;
import common.StringUtil;

import device.VirtualPhoneUtil;

import crypto.CryptoUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import app.promo.FirstCouponManager;

/**
 * One eagerly built object serves the whole process. Its SharedPreferences handle is attached
 * later by init rather than in a constructor, so the instance exists before any Context does.
 */
public class PreferenceStore {

    /**
     * Key and IV bytes that decrypt and decryptAlt pass to CryptoUtil. Both fields are public and
     * non-final, so whatever has been assigned to them at the moment of a call is what those
     * methods use.
     */
    public byte[] keyBytes = new byte[]{};
    public byte[] ivBytes = new byte[]{};

    /**
     * Built when the class loads, but prefs stays null until init runs on it.
     */
    public static PreferenceStore INSTANCE = new PreferenceStore();
    /**
     * Assigned only in init. Any getter or setter that goes through this field throws
     * NullPointerException if called before then.
     */
    public SharedPreferences prefs;
    public static final String PREF_FILE_NAME = "SharedPreferMagic";

    /**
     * Static route to a store's prefs field. It returns null for a store on which init has not
     * run.
     */
    public static SharedPreferences getPrefs(PreferenceStore preferenceStore) {
        return preferenceStore.prefs;
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /**
     * Defaults to true, so the screen stays on for H5 pages until setH5KeepScreenOn(false) has
     * been saved.
     */
    public boolean isH5KeepScreenOn() {
        return prefs.getBoolean(PrefKeys.H5_KEEP_SCREEN_ON, true);
    }

    /**
     * Returns the raw string last passed to setMainHomeData, or an empty string when nothing was
     * saved.
     */
    public String getMainHomeData() {
        return prefs.getString(PrefKeys.MAIN_HOME_DATA, "");
    }


    public String getMediumDeviceId() {
        return prefs.getString(PrefKeys.MEDIUM_DEVICE_ID, "");
    }

    /**
     * Rebuilds the tab order that saveMyGameTabSort wrote as JSON into KvStore, not into prefs. An
     * absent or empty entry gives a fresh empty list. A malformed one makes Gson throw, and that
     * exception is not caught here and reaches the caller.
     */
    public List<BeanUpHomeTab.ShowInfoBean> getMyGameTabSort() {
        List<BeanUpHomeTab.ShowInfoBean> list = new ArrayList<>();
        String json = KvStore.getString(PrefKeys.MY_GAME_TAB_SORT);
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ShowInfoBean objects instead of plain maps.
        Type type = new TypeToken<List<BeanUpHomeTab.ShowInfoBean>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public String getMySelfFunctionList() {
        return prefs.getString(PrefKeys.MY_SELF_FUNCTION_LIST, "");
    }

    public int getMySelfFunctionListVersion() {
        return prefs.getInt(PrefKeys.MY_SELF_FUNCTION_LIST_VERSION, 0);
    }

    /**
     * Same pattern as getMyGameTabSort: it reads the JSON that saveSandboxAppSortNew put in
     * KvStore, returns an empty list when there is none, and lets a parse error reach the caller.
     */
    public List<BeanSandBoxSort> getSandboxAppSortNew() {
        List<BeanSandBoxSort> list = new ArrayList<>();
        String json = KvStore.getString(PrefKeys.SANDBOX_APP_SORT_NEW);
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<BeanSandBoxSort>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Together with getNotificationDndEnd, this gives a default quiet window from 0:00 to 6:00
     * until saveNotificationDnd stores other bounds.
     */
    public String getNotificationDndStart() {
        return prefs.getString(PrefKeys.NOTIFICATION_DND_START, "0:00");
    }

    public String getNotificationDndEnd() {
        return prefs.getString(PrefKeys.NOTIFICATION_DND_END, "6:00");
    }

    /**
     * Stays null until the callback started by fetchOaid has stored a value. saveUuid reads it at
     * that moment.
     */
    public String getOaid() {
        return prefs.getString(PrefKeys.OAID, null);
    }

    /**
     * The literal key is the same string as PrefKeys.IS_SET_PASSWORD_NOT_TIPS_TIME, so this reads
     * what setSetPasswordNotTipsTime writes. It returns 0 when that setter has never run.
     */
    public long getSetPasswordNotTipsTime() {
        return prefs.getLong("is_set_password_not_tips_time", 0);
    }

    /**
     * 设置提示文案
     */
    public void setPickUpTipsContent(String pickUpTipsContent) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.PICK_UP_TIPS_CONTENT, pickUpTipsContent);
        editor.apply();
    }

    /**
     * Returns the text saved by setPickUpTipsContent, or an empty string when none has been saved.
     */
    public String getPickUpTipsContent() {
        return prefs.getString(PrefKeys.PICK_UP_TIPS_CONTENT, "");
    }

    /**
     * Null until saveImei has stored a non-empty value.
     */
    public String getImei() {
        return prefs.getString(PrefKeys.IMEI, null);
    }

    public String getInviteMaxPrize() {
        // Returns the built-in prize text until setInviteMaxPrize stores a non-empty replacement.
        // That setter ignores empty input, so this default can't be overwritten with an empty
        // string.
        return prefs.getString(PrefKeys.INVITE_MAX_PRIZE, "最高奖2000金币/人");
    }

    public String getInviteCommand() {
        return prefs.getString(PrefKeys.INVITE_COMMAND, "");
    }

    /**
     * Reads the same key as isPolishSaleTipShown. Both return false until setTipPolishSaleAccount
     * or setPolishSaleAccountTipShown has set it to true.
     */
    public boolean isTipPolishSaleAccount() {
        return prefs.getBoolean(PrefKeys.IS_TIP_POLISH_SALE_ACCOUNT, false);
    }


    /**
     * Shares IS_TIP_POLISH_SALE_ACCOUNT with isTipPolishSaleAccount, so the two always return the
     * same value.
     */
    public boolean isPolishSaleTipShown() {
        return prefs.getBoolean(PrefKeys.IS_TIP_POLISH_SALE_ACCOUNT, false);
    }

    /**
     * Written together with the city name by saveLastCity, in one editor, so the two change in the
     * same apply.
     */
    public String getLastCityId() {
        return prefs.getString(PrefKeys.LAST_CITY_ID, "");
    }

    public String getLastCityName() {
        return prefs.getString(PrefKeys.LAST_CITY_NAME, "");
    }

    /**
     * Returns an empty string when setLastLoginCookie has never run or was given null, since a
     * null put removes the key.
     */
    public String getLastLoginCookie() {
        return prefs.getString(PrefKeys.LAST_LOGIN_COOKIE, "");
    }

    /**
     * Like the other last-login balance getters, this returns the string "0" rather than an empty
     * string when nothing is stored, so callers that parse the value get zero.
     */
    public String getLastLoginFlowIntegral() {
        return prefs.getString(PrefKeys.LAST_LOGIN_FLOW_INTEGRAL, "0");
    }

    public String getLastLoginGold() {
        return prefs.getString(PrefKeys.LAST_LOGIN_GOLD, "0");
    }

    public String getLastLoginIntegral() {
        return prefs.getString(PrefKeys.LAST_LOGIN_INTEGRAL, "0");
    }

    /**
     * Parses the latitude that saveLastLocation stored as text. An absent key gives the text form
     * of MIN_DOUBLE, which parses back to MIN_DOUBLE. Text that is not a number, such as "abc",
     * fails to parse, and the catch also returns MIN_DOUBLE, so hasLastLocation then reports
     * false.
     */
    public double getLastLat() {
        String lat = prefs.getString(PrefKeys.LAST_LAT, String.valueOf(MIN_DOUBLE));
        double _lat = MIN_DOUBLE;
        try {
            _lat = Double.parseDouble(lat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _lat;
    }

    /**
     * Mirrors getLastLat for longitude: the same MIN_DOUBLE default, and the same fallback when
     * parsing fails.
     */
    public double getLastLng() {
        String lng = prefs.getString(PrefKeys.LAST_LNG, String.valueOf(MIN_DOUBLE));
        double _lng = MIN_DOUBLE;
        try {
            _lng = Double.parseDouble(lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _lng;
    }

    public String getLastLoginPhone() {
        return prefs.getString(PrefKeys.LAST_LOGIN_PHONE, "");
    }

    public String getLastLoginMachineDayGold() {
        return prefs.getString(PrefKeys.LAST_LOGIN_MACHINE_DAY_GOLD, "0");
    }

    public String getLastNetIp() {
        return prefs.getString(PrefKeys.LAST_NET_IP, "");
    }

    public String getLastNetIpInfo() {
        return prefs.getString(PrefKeys.LAST_NET_IP_INFO, "");
    }

    /**
     * Returns what saveLastLogin stored with the user name, or an empty string when nothing is
     * saved.
     */
    public String getLastLoginPassword() {
        return prefs.getString(PrefKeys.LAST_LOGIN_PASSWURD, "");
    }

    /**
     * The key is POP_SHOW_TIME followed directly by type, with no separator. For type "ad" the key
     * is "pop_show_timead". It returns 0 when setPopShowTime has not run for that type.
     */
    public long getPopShowTime(String type) {
        return prefs.getLong(PrefKeys.POP_SHOW_TIME + type, 0);
    }

    public String getLastRebateGame() {
        return prefs.getString(PrefKeys.LAST_REBATE_GAME, "");
    }

    public String getLastLoginUid() {
        return prefs.getString(PrefKeys.LAST_LOGIN_UID, "");
    }

    public String getLastLoginUserDayGold() {
        return prefs.getString(PrefKeys.LAST_LOGIN_USER_DAY_GOLD, "0");
    }

    public String getLastLoginName() {
        return prefs.getString(PrefKeys.LAST_LOGIN_NAME, "");
    }


    /**
     * Generic long read for callers holding their own key, with the caller's fallback when the key
     * is absent.
     */
    public long getLongOr(String iD,long i)
    {
        return prefs.getLong(iD,i);
    }

    public long getMiuiDownloadTipTime() {
        return prefs.getLong(PrefKeys.MIUI_DOWNLOAD_TIP_TIME, 0);
    }

    /**
     * Empties only the SharedPreferences file. JSON values kept in KvStore, such as the sandbox
     * sort lists, the ad config and the selected-strategy flag, stay where they are. The write is
     * asynchronous, but reads through prefs see the cleared state at once.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Defaults to true, meaning the comment guide has not yet been dismissed.
     */
    public boolean isCommentGuide() {
        return prefs.getBoolean(PrefKeys.COMMENT_GUIDE, true);
    }

    public String getCouponDialogShowedData() {
        return prefs.getString(PrefKeys.COUPON_DIALOG_SHOWED_DATA, "");
    }

    public boolean isIndexTabGuide() {
        return prefs.getBoolean(PrefKeys.INDEX_TAB_GUIDE, true);
    }

    /**
     * Returns 0 until setShowTimeErr stores a value.
     */
    public long getShowTimeErr() {
        return prefs.getLong(PrefKeys.SHOW_TIME_ERR, 0);
    }

    public String getSpareDomain() {
        return prefs.getString(PrefKeys.SPARE_DOMAIN, "");
    }

    /**
     * Reads the string kept under PrefKeys.EMPTY_KEY_1, which setBlankKeyValue writes.
     */
    public String getBlankKeyValue() {
        return prefs.getString(PrefKeys.EMPTY_KEY_1, "");
    }

    /**
     * Generic string read; the caller's default comes back when the key is absent.
     */
    public String getStringOr(String key,String defaultValue)
    {
        return  prefs.getString(key,defaultValue);
    }


    /**
     * Per-user map kept in KvStore under SUBSCRIBE_GAME_WIFI_AUTO_DOWNLOAD_ plus the current user
     * id. For user "42" the key is "subscribe_game_wifi_auto_download_42". With no user id the
     * suffix is empty, so all logged-out use shares one map. It returns an empty map when nothing
     * is stored.
     */
    public HashMap<String, Boolean> getSubscribeWifiAutoDownload() {
        // TextUtils.isEmpty is true for both null and "", so a missing user id always becomes an
        // empty suffix and never the text "null".
        String userId = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        HashMap<String, Boolean> map = new HashMap<>();
        String json = KvStore.getString(PrefKeys.SUBSCRIBE_GAME_WIFI_AUTO_DOWNLOAD_ + userId);
        if (TextUtils.isEmpty(json)) {
            return map;
        }

        Gson gson = new Gson();
        Type type = new com.google.gson.reflect.TypeToken<HashMap<String, Boolean>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Counterpart of getSubscribeWifiAutoDownload for notify times, using the same user-id suffix
     * rule. The TypeToken asks Gson for a ConcurrentHashMap so the result has the declared
     * concrete type.
     */
    public ConcurrentHashMap<String, Long> getSubscribeWifiAutoNotify() {
        String userId = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        ConcurrentHashMap<String, Long> map = new ConcurrentHashMap<>();
        String json = KvStore.getString(PrefKeys.SUBSCRIBE_GAME_WIFI_AUTO_NOTIFY_ + userId);
        if (TextUtils.isEmpty(json)) {
            return map;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<ConcurrentHashMap<String, Long>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Returns an empty string until setTestMode stores a value.
     */
    public String getTestMode() {
        return prefs.getString(PrefKeys.TEST_MODE, "");
    }

    public long getTipPolishSaleAccountLastTime() {
        return prefs.getLong(PrefKeys.TIP_POLISH_SALE_ACCOUNT_LAST_TIME, 0);
    }

    /**
     * Returns the date string formatted by setPopAdShowTime, not a millisecond count.
     */
    public String getPopAdShowTime() {
        return prefs.getString(PrefKeys.POP_AD_SHOW_TIME, "");
    }

    /**
     * The key is POP_REMIND_DAYS followed directly by type. It returns 0 when no remind period was
     * saved for that type.
     */
    public int getPopRemindDays(String type) {
        return prefs.getInt(PrefKeys.POP_REMIND_DAYS + type, 0);
    }

    /**
     * Defaults to 1 rather than 0, so a type that setPopShowNTimes has never configured counts as
     * one showing.
     */
    public int getPopShowNTimes(String type) {
        return prefs.getInt(PrefKeys.POP_SHOW_N_TIMES + type, 1);
    }

    /**
     * setPriceInfo skips empty input, so this returns either the last non-empty value or an empty
     * string.
     */
    public String getPriceInfo() {
        return prefs.getString(PrefKeys.PRICE_INFO, "");
    }

    /**
     * Falls back to the platform-coin URL only when the key is absent. setPtbChargeUrl stores ""
     * as given, and in that case this returns "", because no empty check follows the read.
     */
    public String getPtbChargeUrl() {
        String defaurt = ApiPaths.FloatUrls.platcoinUrl();
        return prefs.getString(PrefKeys.PTB_CHARGE_URL, defaurt);
    }

    /**
     * setPtbDetailsUrl turns empty input into null, which removes the key, so after such a call
     * this returns the default platform-coin URL again.
     */
    public String getPtbDetailsUrl() {
        return prefs.getString(PrefKeys.PTB_DETAILS_URL, ApiPaths.FloatUrls.platcoinUrl());
    }

    /**
     * Reads PrefKeys.EMPTY_KEY_2 with the platform-coin URL as its default. setBlankKeyUrl writes
     * this key and removes it on empty input.
     */
    public String getBlankKeyDefaultUrl() {
        return prefs.getString(PrefKeys.EMPTY_KEY_2, ApiPaths.FloatUrls.platcoinUrl());
    }

    /**
     * Read from KvStore, where savePushAppId writes it; prefs is not involved.
     */
    public String getPushAppId() {
        return KvStore.getString(PrefKeys.PUSH_APP_ID);
    }

    public String getQqMiniGameAppAmsId() {
        return prefs.getString(PrefKeys.QQ_MINI_GAME_APP_AMS_ID, "");
    }

    public String getQqMiniGamePlatformId() {
        return prefs.getString(PrefKeys.QQ_MINI_GAME_PLATFORM_ID, "");
    }

    /**
     * Stored time for the quick-common refresh, or 0 when none was saved.
     */
    public long getQuickCommonRefreshTime() {
        return prefs.getLong(PrefKeys.QUICK_COMMON_REFRESH_TIME, 0);
    }

    public long getPostCommentQuickReplay() {
        return prefs.getLong(PrefKeys.POST_COMMENT_QUICK_REPLAY, 0);
    }

    /**
     * Part of the rebate form values: role id, role name and server are each saved by their own
     * setter and default to an empty string.
     */
    public String getRebateRoleId() {
        return prefs.getString(PrefKeys.REBATE_ROLE_ID, "");
    }

    public String getRebateRoleName() {
        return prefs.getString(PrefKeys.REBATE_ROLE_NAME, "");
    }

    public String getRebateServer() {
        return prefs.getString(PrefKeys.REBATE_SERVER, "");
    }

    /**
     * Counter saved by setInstalledAppTimes. It starts at 0, and any incrementing happens in the
     * caller.
     */
    public int getInstalledAppTimes() {
        return prefs.getInt(PrefKeys.GET_INSTALLED_APP_TIMES, 0);
    }

    /**
     * Guards twice. An absent key yields the renew URL through the default, and a stored empty
     * string is also replaced by it, so callers never get an empty URL here.
     */
    public String getSvipRenewUrl() {
        String defaultUrl = ApiPaths.FloatUrls.renewUrl();
        String url = prefs.getString(PrefKeys.SVIP_RENEW_URL, defaultUrl);
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    /**
     * Returns null when appUuid is empty or nothing is stored. The KvStore key is
     * SANDBOX_APP_CONFIG followed directly by appUuid, so "abc" reads "SANDBOX_APP_CONFIGabc", the
     * same key saveSandboxGameConfig builds.
     */
    public SandBoxGameConfig getSandboxGameConfig(String appUuid) {
        if (TextUtils.isEmpty(appUuid)) return null;
        String json = KvStore.getString(PrefKeys.SANDBOX_APP_CONFIG + appUuid);
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, SandBoxGameConfig.class);
    }

    /**
     * Older string-only sort list, saved by saveSandboxAppSort. It is kept apart from the bean
     * list behind getSandboxAppSortNew.
     */
    public List<String> getSandboxAppSort() {
        List<String> list = new ArrayList<>();
        String json = KvStore.getString(PrefKeys.SANDBOX_APP_SORT);
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public long getSandboxExtUninstallNotTipsTime() {
        return prefs.getLong(PrefKeys.SANDBOX_EXT_UNINSTALL_NOT_TIPS_TIME, 0);
    }

    /**
     * Category list that saveSecondClassifyData wrote to KvStore. It returns an empty list when
     * nothing is stored and lets parse errors reach the caller.
     */
    public List<BeanClassifyCateAll.Category> getSecondClassifyData() {
        List<BeanClassifyCateAll.Category> list = new ArrayList<>();
        String json = KvStore.getString(PrefKeys.SECOND_CLASSIFY_DATA);
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<BeanClassifyCateAll.Category>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Reads the strategy list that saveSelectedStrategyList stored, with the same empty-list and
     * parse-error behaviour as the other KvStore list getters.
     */
    public List<BeanStrategy> getSelectedStrategyList() {
        List<BeanStrategy> list = new ArrayList<>();
        String json = KvStore.getString(PrefKeys.SELECTED_STRATEGY_LIST);
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<BeanStrategy>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public String getSerial() {
        return prefs.getString(PrefKeys.SERIAL, null);
    }

    /**
     * The empty ArrayList is only for the no-data case. When JSON is present, Gson's list is
     * returned in its place.
     */
    public List<JBeanIndexExtra.ShareBean> getShareList() {
        ArrayList<JBeanIndexExtra.ShareBean> list = new ArrayList<>();
        String json = KvStore.getString(PrefKeys.SHARE_LIST);
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        Gson gson = new Gson();
        Type type = new com.google.gson.reflect.TypeToken<List<JBeanIndexExtra.ShareBean>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Same handle as the prefs field; null before init.
     */
    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative extreme. It marks "no saved
     * coordinate", and a real 0.0 latitude or longitude stays distinct from it.
     */
    public static final double MIN_DOUBLE = Double.MIN_VALUE;

    /**
     * A null put removes the key, so getMySelfFunctionList then returns an empty string.
     * setMySelfFunctionList could not do this, since it ignores empty input.
     */
    public void clearMySelfFunctionList() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.MY_SELF_FUNCTION_LIST, null);
        editor.apply();
    }

    public boolean isFirstJumpGameDetail() {
        return prefs.getBoolean(PrefKeys.FIRST_JUMP_GAME_DETAIL, true);
    }

    /**
     * True until setFirstRun(false) is saved. clearAll makes it true again, because the default
     * then applies.
     */
    public boolean isFirstRun() {
        return prefs.getBoolean(PrefKeys.IS_FIRST_RUN, true);
    }

    /**
     * Boolean flag with a false default, written by setHwHaveLoggedIn.
     */
    public boolean isHwHaveLoggedIn() {
        return prefs.getBoolean(PrefKeys.IS_HW_HAVE_LOGGED_IN, false);
    }

    public boolean isIconOpenGif() {
        return prefs.getBoolean(PrefKeys.ICON_OPEN_GIF, true);
    }

    public boolean isLatestVersion() {
        return prefs.getBoolean(PrefKeys.IS_LATEST_VERSION, false);
    }

    /**
     * Both notification switches default to on until their setters store false.
     */
    public boolean isNotificationDndEnable() {
        return prefs.getBoolean(PrefKeys.NOTIFICATION_DND_ENABLE, true);
    }

    public boolean isNotificationEnable() {
        return prefs.getBoolean(PrefKeys.NOTIFICATION_ENABLE, true);
    }

    public boolean isOnlyWifiDownload() {
        return prefs.getBoolean(PrefKeys.ONLY_WIFI_DOWNLOAD, false);
    }

    public boolean isCaptchaOpen() {
        return prefs.getBoolean(PrefKeys.CAPTCHA_IS_OPEN, false);
    }

    public boolean isSandboxExtUninstallNotTips() {
        return prefs.getBoolean(PrefKeys.IS_SANDBOX_EXT_UNINSTALL_NOT_TIPS, false);
    }

    /**
     * Defaults to true, so passwords are kept until setSavePassword(false).
     */
    public boolean isSavePassword() {
        return prefs.getBoolean(PrefKeys.SAVE_PASSWURD, true);
    }

    /**
     * Null until saveUuid stores a generated value.
     */
    public String getUuid() {
        return prefs.getString(PrefKeys.UUID, null);
    }


    /**
     * Creates the second identifier lazily. If the key holds a non-empty value it is returned
     * unchanged. Otherwise one is generated with the application context and no OAID, saved, and
     * returned. Later calls then return the saved value, so it is generated at most once per
     * stored state.
     */
    public String getOrCreateUuidB() {
        String uuidb = prefs.getString(PrefKeys.UUID_B, null);
        if (!TextUtils.isEmpty(uuidb)) {
            return uuidb;
        }
        Context context = App.Companion.getInstance();
        uuidb = ClipboardUtil.generateUuid(context, null);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.UUID_B, uuidb);
        editor.apply();
        return uuidb;
    }

    public String getUserLoginPhone() {
        return prefs.getString(PrefKeys.USER_LOGIN_PHONE, "");
    }

    /**
     * Both an absent key and a stored empty string come back as "". setSvipBarColor stores null
     * for empty input, which removes the key.
     */
    public String getSvipBarColor() {
        String color = prefs.getString(PrefKeys.SVIP_BAR_COLOR, "");
        return TextUtils.isEmpty(color) ? "" : color;
    }

    /**
     * Falls back to the SVIP URL when the key is absent or holds "". That covers
     * clearVipChargeUrl, which stores "", and setVipChargeUrl, which removes the key on empty
     * input.
     */
    public String getVipChargeUrl() {
        String defaurt = ApiPaths.FloatUrls.svipUrl();
        String url = prefs.getString(PrefKeys.VIP_CHARGE_URL, defaurt);
        return TextUtils.isEmpty(url) ? defaurt : url;
    }

    public String getSvipTopColor() {
        String color = prefs.getString(PrefKeys.SVIP_TOP_COLOR, "");
        return TextUtils.isEmpty(color) ? "" : color;
    }

    /**
     * Holds "1" when saveIsVirtualPhone detected a virtual device, and "" otherwise or when it
     * never ran.
     */
    public String getIsVirtualPhone() {
        return prefs.getString(PrefKeys.IS_VIRTUAL_PHONE, "");
    }

    public long getVpnLogClearTime() {
        return prefs.getLong(PrefKeys.VPN_LOG_CLEAR_TIME, 0);
    }

    public String getWebAppUrl() {
        return prefs.getString(PrefKeys.WEB_APP_URL, "");
    }

    public String getWebAppUrlTest() {
        return prefs.getString(PrefKeys.WEB_APP_URL_TEST, "");
    }

    /**
     * Uses the game-card URL both when the key is absent and when it holds an empty string.
     */
    public String getWeekMonthCardUrl() {
        String url = ApiPaths.H5Urls.gameCardUrl();
        String weekMonthCardUrl = prefs.getString(PrefKeys.WEEK_MONTH_CARD_URL, url);
        return TextUtils.isEmpty(weekMonthCardUrl) ? url : weekMonthCardUrl;
    }

    /**
     * No empty check is needed here because setWelfareUrl removes the key on empty input, which
     * brings the default welfare URL back.
     */
    public String getWelfareUrl() {
        String url = ApiPaths.ActivityUrls.welfareUrl();
        return prefs.getString(PrefKeys.WELFARE_URL, url);
    }

    /**
     * Both coordinates must differ from the MIN_DOUBLE sentinel. After saveLastLocation(30.5, 0.0)
     * this is true. With nothing saved, or with an unparsable latitude, it is false.
     */
    public boolean hasLastLocation() {
        return getLastLat() != MIN_DOUBLE && getLastLng() != MIN_DOUBLE;
    }

    /**
     * Opens the private preferences file and stores it on the receiver, but always returns
     * INSTANCE. It must therefore run on INSTANCE, before any other method, for the shared object
     * to work.
     */
    public PreferenceStore init(Context context) {
        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        return INSTANCE;
    }

    /**
     * Flag with a false default, written by setAppManagerGetInstalledApp.
     */
    public boolean isAppManagerGetInstalledApp() {
        return prefs.getBoolean(PrefKeys.APP_MANAGER_GET_INSTALLED_APP, false);
    }

    /**
     * Stays false until setAssistSpaceDataMigrateDone(true), so code that checks it can tell
     * whether the migration step is still pending.
     */
    public boolean isAssistSpaceDataMigrateDone() {
        return prefs.getBoolean(PrefKeys.ASSIST_SPACE_DATA_MIGRATE_DONE, false);
    }

    public boolean isCheckGameUpdate() {
        return prefs.getBoolean(PrefKeys.CHECK_GAME_UPDATE, false);
    }

    public boolean isAutoDelApk() {
        return prefs.getBoolean(PrefKeys.AUTO_DEL_APK, false);
    }

    public boolean isAutoInstall() {
        return prefs.getBoolean(PrefKeys.AUTO_INSTALL, true);
    }

    public boolean isAutoPlayVideo() {
        return prefs.getBoolean(PrefKeys.AUTO_PLAY_VIDEO, false);
    }

    public boolean isAutoRotateBitmap() {
        return prefs.getBoolean(PrefKeys.AUTO_ROTATE_BITMAP, false);
    }

    public boolean isLanguage() {
        return prefs.getBoolean(PrefKeys.LANGUAGE, false);
    }

    /**
     * Defaults to true, unlike most flags in this group, which default to false.
     */
    public boolean isMySelfFunctionListClear() {
        return prefs.getBoolean(PrefKeys.MY_SELF_FUNCTION_LIST_CLEAR, true);
    }

    public boolean isCloudPlayCloseNotTips() {
        return prefs.getBoolean(PrefKeys.IS_CLOUD_PLAY_CLOSE_NOT_TIPS, false);
    }

    public boolean isCustomRecommend() {
        return prefs.getBoolean(PrefKeys.CUSTOM_RECOMMEND, true);
    }

    /**
     * One-shot check. The first call reads the default true, stores false and returns true. Every
     * later call returns false until the key is removed, for example by clearAll.
     */
    public boolean checkFirstGetDevicePermission() {
        boolean isFirst = prefs.getBoolean(PrefKeys.IS_FIRST_GET_DEVICE_PERMISSION, true);
        if (isFirst) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PrefKeys.IS_FIRST_GET_DEVICE_PERMISSION, false);
            editor.apply();
        }
        return isFirst;
    }

    /**
     * Stores an empty string rather than removing the key. getVipChargeUrl treats that as absent
     * and returns its default.
     */
    public void clearVipChargeUrl() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.VIP_CHARGE_URL, "");
        editor.apply();
    }

    /**
     * Generic string write. Passing null removes the key, following SharedPreferences.Editor
     * rules.
     */
    public void putString(String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * Removes one key so that its getter returns its default again.
     */
    public void removeKey(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Writes the config as JSON into KvStore under SANDBOX_APP_CONFIG plus appUuid.
     * getSandboxGameConfig reads that same key.
     */
    public void saveSandboxGameConfig(SandBoxGameConfig config, String appUuid) {
        saveJson(config, PrefKeys.SANDBOX_APP_CONFIG + appUuid);
    }

    /**
     * Serializes the list into KvStore; getAdConfig reads it back.
     */
    public void saveAdConfig(List<JBeanIndexAdConfigExtra.AdConfigBean> adConfig) {
        saveJson(adConfig, PrefKeys.AD_CONFIG);
    }

    /**
     * The key joins POP_SHOW_RECORD, an underscore and popType, for example "pop_show_record_ad".
     * It matches getPopShowRecord, which builds the key the same way.
     */
    public void savePopShowRecord(String popType, List<String> list) {
        saveJson(list, PrefKeys.POP_SHOW_RECORD + "_" + popType);
    }

    /**
     * Returns whatever CryptoUtil.decryptBytes yields with the current keyBytes and ivBytes. Any
     * exception is printed and turned into an empty string, so callers cannot tell a failure from
     * an empty plaintext.
     */
    public String decrypt(String str) {
        try {
            return CryptoUtil.decryptBytes(str, keyBytes, ivBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same contract as decrypt, but through CryptoUtil.decryptBase. It also returns an empty
     * string on any exception.
     */
    public String decryptAlt(String str) {
        try {
            return CryptoUtil.decryptBase(str, keyBytes, ivBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An empty lookup returns early, so a value saved earlier is not erased.
     */
    public void saveAndroidId(@NonNull Context context) {
        String imei = ClipboardUtil.getAndroidId(context);
        if (TextUtils.isEmpty(imei)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.ANDROID_ID, imei);
        editor.apply();
    }

    public void setAppManagerGetInstalledApp(boolean appManagerGetInstalledApp) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.APP_MANAGER_GET_INSTALLED_APP, appManagerGetInstalledApp);
        editor.apply();
    }

    public void setShowAssistSpaceNewGuide(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_ASSIST_SPACE_NEW_GUIDE, show);
        editor.apply();
    }

    public void setAssistSpaceDataMigrateDone(boolean assistSpaceDataMigrateDone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.ASSIST_SPACE_DATA_MIGRATE_DONE, assistSpaceDataMigrateDone);
        editor.apply();
    }

    public void setCheckGameUpdate(boolean checkGameUpdate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.CHECK_GAME_UPDATE, checkGameUpdate);
        editor.apply();
    }

    /**
     * Kept in KvStore, so clearAll on prefs does not reset it. It is written by
     * setSelectedStrategy.
     */
    public boolean isSelectedStrategy() {
        return KvStore.getBoolean(PrefKeys.IS_SELECTED_STRATEGY, false);
    }

    /**
     * Defaults to true until setShowAssistSpaceNewGuide(false).
     */
    public boolean isShowAssistSpaceNewGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_ASSIST_SPACE_NEW_GUIDE, true);
    }

    public boolean isClockInTips() {
        return prefs.getBoolean(PrefKeys.CLOCK_IN_TIPS, false);
    }

    /**
     * Returns the stored value and saves its opposite. With nothing stored, the first call returns
     * true and saves false, the second returns false and saves true, and so on alternately.
     */
    public boolean toggleShowCsjSplashAd() {
        boolean isShow = prefs.getBoolean(PrefKeys.IS_SHOW_CSJ_SPLASH_AD, true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.IS_SHOW_CSJ_SPLASH_AD, !isShow);
        editor.apply();
        return isShow;
    }

    /**
     * True until setHasShowExitDialog(true) has been saved.
     */
    public boolean shouldShowExitDialog() {
        boolean hasShownDialog = prefs.getBoolean(PrefKeys.HAS_SHOW_EXIT_DIALOG, false);
        return !hasShownDialog;
    }

    public boolean isGameGoldTurnTableShowTips() {
        return prefs.getBoolean(
                PrefKeys.GAME_GOLD_TURN_TABLE_SHOW_TIPS, true);
    }

    public boolean isGameUpdateTips() {
        return prefs.getBoolean(
                PrefKeys.GAME_UPDATE_TIPS, true);
    }

    public boolean isShowMakeGold() {
        return prefs.getBoolean(PrefKeys.SHOW_MAKE_GOLD, false);
    }

    public boolean isShowMakeTask() {
        return prefs.getBoolean(PrefKeys.SHOW_MAKE_TASK, false);
    }

    /**
     * The key is MONEY_SAVE_MONEY_DIALOG followed directly by the user id, for example
     * "money_save_money_dialog42". It defaults to true for each user until setMoneySaveMoneyDialog
     * writes to that user's key.
     */
    public boolean isMoneySaveMoneyDialog() {
        String uuid = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        return prefs.getBoolean(PrefKeys.MONEY_SAVE_MONEY_DIALOG + uuid, true);
    }

    /**
     * Returns false without reading storage.
     */
    public boolean isDummyFlag() {
        return false;
    }

    /**
     * Same per-user key pattern as isMoneySaveMoneyDialog, using NICK_NAME_UPDATE1_DIALOG as the
     * prefix. A user with no saved choice gets true.
     */
    public boolean isNickNameUpdateDialog() {
        String uuid = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        return prefs.getBoolean(PrefKeys.NICK_NAME_UPDATE1_DIALOG + uuid, true);
    }

    public boolean isPickUpTips() {
        return prefs.getBoolean(PrefKeys.PICK_UP_TIPS, true);
    }

    public boolean isPickUpTipsExit() {
        return prefs.getBoolean(PrefKeys.PICK_UP_TIPS_EXIT, true);
    }


    public boolean isShowPrivacyAndPermissionTips() {
        return prefs.getBoolean(PrefKeys.SHOW_PRIVACY_AND_PERMISSION_TIPS, true);
    }

    /**
     * markTabTipShown stores epoch seconds, and this passes the stored number, or 0 when absent,
     * to DateUtil.isToday unchanged. The result is the negation of that check.
     */
    public boolean isTabTipNotShown() {
        return !DateUtil.isToday(prefs.getLong(PrefKeys.TAB_TIP_SHOW_4, 0));
    }

    public boolean isShowTipsAutoRotateBitmap() {
        return prefs.getBoolean(PrefKeys.SHOW_TIPS_AUTO_ROTATE_BITMAP, true);
    }

    /**
     * Reads PrefKeys.EMPTY_KEY_3 with a true default. setBlankKeyFlag writes this key.
     */
    public boolean isBlankKeyFlagTrue() {
        return prefs.getBoolean(PrefKeys.EMPTY_KEY_3, true);
    }


    public boolean isXiaoHaoCouponTipsExit() {
        return prefs.getBoolean(PrefKeys.XIAO_HAO_COUPON_TIPS_EXIT, true);
    }


    public boolean isStatisticsNewUser() {
        return prefs.getBoolean(PrefKeys.STATISTICS_NEW_USER, true);
    }

    public boolean isSuLoadMainBottomTabImage() {
        return prefs.getBoolean(PrefKeys.IS_SU_LOAD_MAIN_BOTTOM_TAB_IMAGE, false);
    }

    public boolean isHomeTabAutomaticSliding() {
        return prefs.getBoolean(PrefKeys.IS_HOME_TAB_AUTOMATIC_SLIDING, true);
    }

    /**
     * Reads PrefKeys.EMPTY_KEY_4 with a false default. setBlankKeyFlag2 writes this key.
     */
    public boolean isBlankKeyFlagFalse() {
        return prefs.getBoolean(PrefKeys.EMPTY_KEY_4, false);
    }

    public boolean isWebAppIs() {
        return prefs.getBoolean(PrefKeys.WEB_APP_IS, false);
    }

    /**
     * Generic boolean write for callers with their own key.
     */
    public void putBoolean(String key, boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, b);
        editor.apply();
    }


    /**
     * Generic long write; getLongOr is its reading counterpart.
     */
    public void putLong(String key, long longValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, longValue);
        editor.apply();
    }

    /**
     * Reads what saveAdConfig stored. It returns an empty list when nothing is stored and does not
     * catch parse errors.
     */
    public List<JBeanIndexAdConfigExtra.AdConfigBean> getAdConfig() {
        ArrayList<JBeanIndexAdConfigExtra.AdConfigBean> list = new ArrayList<>();
        String json = KvStore.getString(PrefKeys.AD_CONFIG);
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<JBeanIndexAdConfigExtra.AdConfigBean>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setHasShowExitDialog(boolean hasShown) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.HAS_SHOW_EXIT_DIALOG, hasShown);
        editor.apply();
    }

    /**
     * Stores today's date in DATE_PATTERN form. isDailyMissionTipNotToday compares against this
     * string, so the tip counts as shown for the rest of that calendar day.
     */
    public void saveDailyMissionTip() {
        String todayStr = DateUtil.format(System.currentTimeMillis(), DateUtil.DATE_PATTERN);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.DAILY_MISSION_TIP, todayStr);
        editor.apply();
    }

    /**
     * The Boolean argument is unboxed for putBoolean, so it must not be null.
     */
    public void setHwHaveLoggedIn(Boolean bool) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.IS_HW_HAVE_LOGGED_IN, bool);
        editor.apply();
    }


    /**
     * Skips the write when no IMEI comes back, which keeps any value saved earlier.
     */
    public void saveImei(@NonNull Context context) {
        String imei = ClipboardUtil.getImei(context);
        if (TextUtils.isEmpty(imei)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.IMEI, imei);
        editor.apply();
    }

    public void setIconOpenGif(boolean iconOpenGif) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.ICON_OPEN_GIF, iconOpenGif);
        editor.apply();
    }

    /**
     * Empty input is ignored, so the previous prize text or the built-in default stays in effect.
     */
    public void setInviteMaxPrize(String maxPrize) {
        if (TextUtils.isEmpty(maxPrize)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.INVITE_MAX_PRIZE, maxPrize);
        editor.apply();
    }

    /**
     * Null removes the key, after which getInviteCommand returns "".
     */
    public void setInviteCommand(String command) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.INVITE_COMMAND, command);
        editor.apply();
    }

    /**
     * Sets the same key as setPolishSaleAccountTipShown. No method here sets it back to false, so
     * only removeKey or clearAll resets it.
     */
    public void setTipPolishSaleAccount() {
        prefs.edit().putBoolean(PrefKeys.IS_TIP_POLISH_SALE_ACCOUNT, true).apply();
    }

    /**
     * Writes to KvStore rather than prefs, matching isSelectedStrategy.
     */
    public void setSelectedStrategy(boolean selectedStrategy) {
        KvStore.putBoolean(PrefKeys.IS_SELECTED_STRATEGY, selectedStrategy);
    }

    public void setPolishSaleAccountTipShown() {
        prefs.edit().putBoolean(PrefKeys.IS_TIP_POLISH_SALE_ACCOUNT, true).apply();
    }


    /**
     * Every list or object save in this class goes through here, so all of them land in KvStore as
     * JSON produced by JsonUtil. Each matching getter parses that JSON with Gson.
     */
    public final void saveJson(Object obj, String key) {
        KvStore.putString(key, JsonUtil.toJson(obj));
    }

    public void setAutoDelApk(boolean autoDelApk) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.AUTO_DEL_APK, autoDelApk);
        editor.apply();
    }

    public void setAutoInstall(boolean isAutoInstall) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.AUTO_INSTALL, isAutoInstall);
        editor.apply();
    }

    public void setAutoPlayVideo(boolean autoPlayVideo) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.AUTO_PLAY_VIDEO, autoPlayVideo);
        editor.apply();
    }

    public void setAutoRotateBitmap(boolean autoRotateBitmap) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.AUTO_ROTATE_BITMAP, autoRotateBitmap);
        editor.apply();
    }

    /**
     * Stores the beta version code that getBetaLatestVersion returns; 0 means nothing has been
     * stored.
     */
    public void setBetaLatestVersion(long numCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PrefKeys.BETA_LATEST_VERSION, numCode);
        editor.apply();
    }

    /**
     * Stored as JSON in KvStore. getBindingCid returns null until this has run.
     */
    public void saveBindingCid(FirstCouponManager.BindingCid bindingCid) {
        saveJson(bindingCid, PrefKeys.BINDING_CID);
    }

    /**
     * Empty input becomes null, which removes the key, so getWeekMonthCardBarColor returns "".
     */
    public void setWeekMonthCardBarColor(String barColor) {
        if (TextUtils.isEmpty(barColor)) barColor = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.WEEK_MONTH_CARD_BAR_COLOR, barColor);
        editor.apply();
    }

    public void setWeekMonthCardTopColor(String topColor) {
        if (TextUtils.isEmpty(topColor)) topColor = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.WEEK_MONTH_CARD_TOP_COLOR, topColor);
        editor.apply();
    }

    public void setCaptchaUrl(String captchaUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.CAPTCHA_URL, captchaUrl);
        editor.apply();
    }

    /**
     * Skips empty input and the literal "empty" in any letter case. It also skips a value equal to
     * the stored channel ignoring case: with "Abc" stored, "ABC" writes nothing. getChannel
     * returns "" when unset, so the first real channel is always written.
     */
    public void setChannel(String channel) {
        if (TextUtils.isEmpty(channel) || "empty".equalsIgnoreCase(channel)) return;
        if (channel.equalsIgnoreCase(getChannel())) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.CHANNEL, channel);
        editor.apply();
    }

    /**
     * Converts the time to a date string before saving. Only the day survives, and
     * getChannelAdShowTime returns that string.
     */
    public void setChannelAdShowTime(long time) {
        String todayStr = DateUtil.format(time, DateUtil.DATE_PATTERN);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.CHANNEL_AD_SHOW_TIME, todayStr);
        editor.apply();
    }

    public void setMySelfFunctionListClear(boolean isClear) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.MY_SELF_FUNCTION_LIST_CLEAR, isClear);
        editor.apply();
    }

    public void setClipboardContent(String clipboardContent) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.CLIPBOARD_CONTENT, clipboardContent);
        editor.apply();
    }

    public void setCloudPlayCloseNotTips(boolean isTips) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.IS_CLOUD_PLAY_CLOSE_NOT_TIPS, isTips);
        editor.apply();
    }

    /**
     * Saves the type before passing it to CloudMagic. Reads through getCloudType at once see the
     * new value, even though apply writes to disk later.
     */
    public void setCloudType(int type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PrefKeys.CLOUD_TYPE, type);
        editor.apply();

        CloudMagic.INSTANCE.applyCloudType(type);
    }

    public void setCommentOrder(String order) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.COMMENT_ORDER, order);
        editor.apply();
    }

    public void setCustomRecommend(boolean customRecommend) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.CUSTOM_RECOMMEND, customRecommend);
        editor.apply();
    }

    /**
     * Empty input is stored as "0", the same value getDebugIsKefu gives when nothing is saved.
     */
    public void setDebugIsKefu(String isKefu) {
        if (TextUtils.isEmpty(isKefu)) isKefu = "0";
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.DEBUG_IS_KEFU, isKefu);
        editor.apply();
    }

    /**
     * Runs only while the stored time is the default -1. The first call copies the package's
     * first-install time from PackageInfoUtil, and later calls return early, so the first recorded
     * value is kept even if the package data changes.
     */
    public void saveFirstInstallTime(Context context) {
        if (getGameBoxFirstInstallTime() != -1) return;
        long firstInstallTime = PackageInfoUtil.INSTANCE.getFirstInstallTime(context, context.getPackageName());
        prefs.edit().putLong(PrefKeys.GAME_BOX_FIRST_INSTALL_TIME, firstInstallTime).apply();
    }

    public void setFirstJumpGameDetail(boolean firstJumpGameDetail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.FIRST_JUMP_GAME_DETAIL, firstJumpGameDetail);
        editor.apply();
    }

    public void setFirstRun(boolean isFirst) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.IS_FIRST_RUN, isFirst);
        editor.apply();
    }


    /**
     * A flavor of 0 is ignored. Because 0 is also getFlavor's default, this method can never set
     * the stored flavor back to 0.
     */
    public void setFlavor(int flavor) {
        if (flavor == 0) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PrefKeys.FLAVOR, flavor);
        editor.apply();
    }

    public void setGameUpgradeMillis(long millis) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PrefKeys.GAME_UPGRADE_MILLIS, millis);
        editor.apply();
    }

    /**
     * Empty input removes the key, so getGoldGambleUrl falls back to "".
     */
    public void setGoldGambleUrl(String goldGambleUrl) {
        if (TextUtils.isEmpty(goldGambleUrl)) goldGambleUrl = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.GOLD_GAMBLE_URL, goldGambleUrl);
        editor.apply();
    }

    /**
     * Empty input removes the key, so getGoldUrl falls back to its default gold-coin URL.
     */
    public void setGoldUrl(String goldUrl) {
        if (TextUtils.isEmpty(goldUrl)) goldUrl = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.GOLD_URL, goldUrl);
        editor.apply();
    }

    public void setH5KeepScreenOn(boolean h5KeepScreenOn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.H5_KEEP_SCREEN_ON, h5KeepScreenOn);
        editor.apply();
    }

    /**
     * Unlike the other JSON getters, this one catches any exception, including a Gson parse error,
     * prints it, and returns an empty list. The key uses the same underscore join as
     * savePopShowRecord.
     */
    public List<String> getPopShowRecord(String type) {
        List<String> list = new ArrayList<>();
        try {
            String json = KvStore.getString(PrefKeys.POP_SHOW_RECORD + "_" + type);
            if (TextUtils.isEmpty(json)) {
                return list;
            }
            Gson gson = new Gson();
            Type typeItem = new com.google.gson.reflect.TypeToken<List<String>>() {
            }.getType();
            return gson.fromJson(json, typeItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Saves only the formatted date of the given time, which getPopAdShowTime returns as a string.
     */
    public void setPopAdShowTime(long time) {
        String todayStr = DateUtil.format(time, DateUtil.DATE_PATTERN);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.POP_AD_SHOW_TIME, todayStr);
        editor.apply();
    }

    /**
     * Writes under POP_REMIND_DAYS plus type, the key getPopRemindDays reads.
     */
    public void setPopRemindDays(String type, int remindDays) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PrefKeys.POP_REMIND_DAYS + type, remindDays);
        editor.apply();
    }

    /**
     * Writes the key getPopShowNTimes reads. Storing 0 here overrides that getter's default of 1.
     */
    public void setPopShowNTimes(String type, int nTimes) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PrefKeys.POP_SHOW_N_TIMES + type, nTimes);
        editor.apply();
    }

    /**
     * Empty input is ignored, which keeps the last non-empty price info.
     */
    public void setPriceInfo(String priceInfo) {
        if (TextUtils.isEmpty(priceInfo)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.PRICE_INFO, priceInfo);
        editor.apply();
    }

    /**
     * Only null is skipped, so an empty string is stored as given and getPtbChargeUrl then returns
     * it rather than its default.
     */
    public void setPtbChargeUrl(String ptbChargeUrl) {
        if (ptbChargeUrl == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.PTB_CHARGE_URL, ptbChargeUrl);
        editor.apply();
    }

    /**
     * Empty input becomes null, which removes the key and restores getPtbDetailsUrl's default URL.
     */
    public void setPtbDetailsUrl(String ptbDetailsUrl) {
        if (TextUtils.isEmpty(ptbDetailsUrl)) ptbDetailsUrl = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.PTB_DETAILS_URL, ptbDetailsUrl);
        editor.apply();
    }

    /**
     * Writes PrefKeys.EMPTY_KEY_2, the key getBlankKeyDefaultUrl reads. Empty input removes it,
     * which brings back the platform-coin default.
     */
    public void setBlankKeyUrl(String platCoinUrl) {
        if (TextUtils.isEmpty(platCoinUrl)) platCoinUrl = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.EMPTY_KEY_2, platCoinUrl);
        editor.apply();
    }

    /**
     * Goes to KvStore, the store getPushAppId reads from.
     */
    public void savePushAppId(String appId) {
        KvStore.putString(PrefKeys.PUSH_APP_ID, appId);
    }

    public void setQqMiniGameAppAmsId(String appAmsId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.QQ_MINI_GAME_APP_AMS_ID, appAmsId);
        editor.apply();
    }

    public void setQqMiniGamePlatformId(String platformId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.QQ_MINI_GAME_PLATFORM_ID, platformId);
        editor.apply();
    }

    public void setQuickCommonRefreshTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PrefKeys.QUICK_COMMON_REFRESH_TIME, time);
        editor.apply();
    }

    public void setLanguage(boolean languageLocal) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.LANGUAGE, languageLocal);
        editor.apply();
    }

    /**
     * Id and name share one editor and one apply, so they are committed together.
     */
    public void saveLastCity(String id, String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.LAST_CITY_ID, id);
        editor.putString(PrefKeys.LAST_CITY_NAME, name);
        editor.apply();
    }

    public void setLastLoginCookie(String loginCookie) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.LAST_LOGIN_COOKIE, loginCookie);
        editor.apply();
    }

    /**
     * Coordinates are saved as text through String.valueOf and read back through
     * Double.parseDouble. For example, 30.5 is stored as "30.5".
     */
    public void saveLastLocation(double lat, double lng) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.LAST_LAT, String.valueOf(lat));
        editor.putString(PrefKeys.LAST_LNG, String.valueOf(lng));
        editor.apply();
    }

    /**
     * Name and password are committed in a single apply.
     */
    public void saveLastLogin(String username, String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.LAST_LOGIN_NAME, username);
        editor.putString(PrefKeys.LAST_LOGIN_PASSWURD, password);
        editor.apply();
    }

    public void setLastLoginPhone(String loginPhone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.LAST_LOGIN_PHONE, loginPhone);
        editor.apply();
    }

    /**
     * Saves the public IP and a description joined as region plus city, a space, then ISP. Region
     * "A", city "B" and ISP "C" give "AB C". When the bean or its data is null, both values stay
     * null.
     */
    public void saveLastNetIp(TaobaoInfoBean taobaoInfoBean) {
        SharedPreferences.Editor editor = prefs.edit();
        String ip = null, ipInfo = null;
        if (taobaoInfoBean != null && taobaoInfoBean.getData() != null) {
            TaobaoInfoBean.DataBean data = taobaoInfoBean.getData();
            ip = data.getIp();
            ipInfo = data.getRegion() + data.getCity() + " " + data.getIsp();
        }

        // Null puts remove both keys, so after a null bean getLastNetIp and getLastNetIpInfo both
        // return "".
        editor.putString(PrefKeys.LAST_NET_IP, ip);
        editor.putString(PrefKeys.LAST_NET_IP_INFO, ipInfo);
        editor.apply();
    }

    /**
     * Writes under POP_SHOW_TIME followed directly by type, matching getPopShowTime.
     */
    public void setPopShowTime(String type, long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PrefKeys.POP_SHOW_TIME + type, time);
        editor.apply();
    }

    public void setLastRebateGame(String game) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.LAST_REBATE_GAME, game);
        editor.apply();
    }

    public void setLatestVersion(boolean latestVersion) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.IS_LATEST_VERSION, latestVersion);
        editor.apply();
    }

    /**
     * Single-expression write; getMiuiDownloadTipTime returns 0 until this runs.
     */
    public void setMiuiDownloadTipTime(long miuiDownloadTipTime) {
        prefs.edit().putLong(PrefKeys.MIUI_DOWNLOAD_TIP_TIME, miuiDownloadTipTime).apply();
    }

    public void setMainHomeData(String mainHomeDataStr) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.MAIN_HOME_DATA, mainHomeDataStr);
        editor.apply();
    }

    public void setMediumDeviceId(String uuid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.MEDIUM_DEVICE_ID, uuid);
        editor.apply();
    }

    /**
     * Serializes the tab order into KvStore for getMyGameTabSort.
     */
    public void saveMyGameTabSort(List<BeanUpHomeTab.ShowInfoBean> showInfoBeans) {
        saveJson(showInfoBeans, PrefKeys.MY_GAME_TAB_SORT);
    }

    /**
     * Empty input is ignored. clearMySelfFunctionList is the method that removes the stored list.
     */
    public void setMySelfFunctionList(String mySelfFunction) {
        if (TextUtils.isEmpty(mySelfFunction)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.MY_SELF_FUNCTION_LIST, mySelfFunction);
        editor.apply();
    }

    public void setMySelfFunctionListVersion(int version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PrefKeys.MY_SELF_FUNCTION_LIST_VERSION, version);
        editor.apply();
    }

    public void setShowNewGuide(boolean showNewGuide) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_NEW_GUIDE, showNewGuide);
        editor.apply();
    }

    public void saveSandboxAppSortNew(List<BeanSandBoxSort> list) {
        saveJson(list, PrefKeys.SANDBOX_APP_SORT_NEW);
    }

    /**
     * Both bounds go through one editor, so the start and end of the window are committed
     * together.
     */
    public void saveNotificationDnd(String notificationDndStart, String notificationDndEnd) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.NOTIFICATION_DND_START, notificationDndStart);
        editor.putString(PrefKeys.NOTIFICATION_DND_END, notificationDndEnd);
        editor.apply();
    }

    public void setNotificationDndEnable(boolean notificationDndEnable) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.NOTIFICATION_DND_ENABLE, notificationDndEnable);
        editor.apply();
    }

    public void setNotificationEnable(boolean notificationEnable) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.NOTIFICATION_ENABLE, notificationEnable);
        editor.apply();
    }

    /**
     * The OAID arrives through UMConfigure's callback and is stored whenever that fires, which may
     * be after this method returns. Until then getOaid keeps returning its earlier value or null.
     * A null result in the callback removes the key.
     */
    public void fetchOaid(@NonNull Context context) {
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String uuid) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(PrefKeys.OAID, uuid);
                editor.apply();
            }
        });
    }

    public void setOnlyWifiDownload(boolean onlyWifiDownload) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.ONLY_WIFI_DOWNLOAD, onlyWifiDownload);
        editor.apply();
    }

    /**
     * The Boolean is unboxed, so a null argument throws before anything is written.
     */
    public void setCaptchaOpen(Boolean open) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.CAPTCHA_IS_OPEN, open);
        editor.apply();
    }

    /**
     * Writes the key that getSetPasswordNotTipsTime reads through the literal with the same text.
     */
    public void setSetPasswordNotTipsTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PrefKeys.IS_SET_PASSWORD_NOT_TIPS_TIME, time);
        editor.apply();
    }

    /**
     * Writes to the same per-user key that isMoneySaveMoneyDialog reads. The user id is resolved
     * at call time, so a later login change points to a different key.
     */
    public void setMoneySaveMoneyDialog(boolean b) {
        String uuid = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.MONEY_SAVE_MONEY_DIALOG + uuid, b);
        editor.apply();
    }

    /**
     * Per-user write that pairs with isNickNameUpdateDialog.
     */
    public void setNickNameUpdateDialog(boolean b) {
        String uuid = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.NICK_NAME_UPDATE1_DIALOG + uuid, b);
        editor.apply();
    }

    public void setShowPermissionTips(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_PERMISSION_TIPS, b);
        editor.apply();
    }

    /**
     * 设置是否展示 弹窗
     */
    public void setPickUpTips(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.PICK_UP_TIPS, b);
        editor.apply();
    }

    /**
     * 设置是否展示弹窗
     */
    public void setPickUpTipsExit(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.PICK_UP_TIPS_EXIT, b);
        editor.apply();
    }


    public void setShowPrivacyAndPermissionTips(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_PRIVACY_AND_PERMISSION_TIPS, show);
        editor.apply();
    }

    /**
     * Stores the current time divided by 1000, that is epoch seconds. isTabTipNotShown hands this
     * number to DateUtil.isToday.
     */
    public void markTabTipShown() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PrefKeys.TAB_TIP_SHOW_4, System.currentTimeMillis() / 1000);
        editor.apply();
    }

    public void setShowTimeErr(long showTimeErr) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PrefKeys.SHOW_TIME_ERR, showTimeErr);
        editor.apply();
    }

    public void setShowTipsAutoRotateBitmap(boolean showTipsAutoRotateBitmap) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_TIPS_AUTO_ROTATE_BITMAP, showTipsAutoRotateBitmap);
        editor.apply();
    }

    public void setShowTransFormActivityGuide(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_TRANS_FORM_ACTIVITY_GUIDE, b);
        editor.apply();
    }

    public void setShowTransFormMineGuide(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_TRANS_FORM_MINE_GUIDE, b);
        editor.apply();
    }

    public void setPostCommentQuickReplay(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PrefKeys.POST_COMMENT_QUICK_REPLAY, time);
        editor.apply();
    }

    public void setFanliIcon(String fanliIcon) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.FANLI_ICON, fanliIcon);
        editor.apply();
    }

    public void setRebateRoleId(String rebateRoleId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.REBATE_ROLE_ID, rebateRoleId);
        editor.apply();
    }

    public void setRebateRoleName(String rebateRoleName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.REBATE_ROLE_NAME, rebateRoleName);
        editor.apply();
    }

    public void setRebateServer(String rebateServer) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.REBATE_SERVER, rebateServer);
        editor.apply();
    }

    public void setInstalledAppTimes(int installedAppTimes) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PrefKeys.GET_INSTALLED_APP_TIMES, installedAppTimes);
        editor.apply();
    }

    /**
     * Empty input is ignored; getSvipRenewUrl handles any empty value that is already stored.
     */
    public void setSvipRenewUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.SVIP_RENEW_URL, url);
        editor.apply();
    }

    /**
     * Serializes the string list into KvStore for getSandboxAppSort.
     */
    public void saveSandboxAppSort(List<String> list) {
        saveJson(list, PrefKeys.SANDBOX_APP_SORT);
    }

    public void setSandboxExtUninstallNotTips(boolean isTips) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.IS_SANDBOX_EXT_UNINSTALL_NOT_TIPS, isTips);
        editor.apply();
    }

    public void setSandboxExtUninstallNotTipsTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PrefKeys.SANDBOX_EXT_UNINSTALL_NOT_TIPS_TIME, time);
        editor.apply();
    }

    public void setSavePassword(boolean save) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SAVE_PASSWURD, save);
        editor.apply();
    }

    public void saveSecondClassifyData(List<BeanClassifyCateAll.Category> list) {
        saveJson(list, PrefKeys.SECOND_CLASSIFY_DATA);
    }

    public void saveSelectedStrategyList(List<BeanStrategy> list) {
        saveJson(list, PrefKeys.SELECTED_STRATEGY_LIST);
    }

    /**
     * Skips the write when no serial is available, which keeps any earlier value.
     */
    public void saveSerial() {
        String serial = ClipboardUtil.getSerial();
        if (TextUtils.isEmpty(serial)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.SERIAL, serial);
        editor.apply();
    }

    public void saveShareList(List<JBeanIndexExtra.ShareBean> shareBeanList) {
        saveJson(shareBeanList, PrefKeys.SHARE_LIST);
    }

    public void setClockInTips(boolean isShow) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.CLOCK_IN_TIPS, isShow);
        editor.apply();
    }

    public void setCommentGuide(boolean isCommentGuide) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.COMMENT_GUIDE, isCommentGuide);
        editor.apply();
    }

    /**
     * Stores the date string of the given time, so a second showing on the same day can be
     * detected by string comparison.
     */
    public void saveCouponDialogShowedData(long time) {
        String todayStr = DateUtil.format(time, DateUtil.DATE_PATTERN);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.COUPON_DIALOG_SHOWED_DATA, todayStr);
        editor.apply();
    }

    public void setShowCouponGuide(boolean isShowCouponGuide) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_COUPON_GUIDE, isShowCouponGuide);
        editor.apply();
    }

    public void setGameGoldTurnTableShowTips(boolean gameGoldTurnTableShowTips) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.GAME_GOLD_TURN_TABLE_SHOW_TIPS, gameGoldTurnTableShowTips);
        editor.apply();
    }

    public void setGameUpdateTips(boolean gameUpdateTips) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.GAME_UPDATE_TIPS, gameUpdateTips);
        editor.apply();
    }

    public void setIndexTabGuide(boolean isIndexTabGuide) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.INDEX_TAB_GUIDE, isIndexTabGuide);
        editor.apply();
    }

    public void setShowMakeGold(boolean isShow) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_MAKE_GOLD, isShow);
        editor.apply();
    }

    public void setShowMakeTask(boolean isShow) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_MAKE_TASK, isShow);
        editor.apply();
    }

    public void setShowMissionGuide(boolean isShowMissionGuide) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_MISSION_GUIDE, isShowMissionGuide);
        editor.apply();
    }

    public void setShowMissionTipGuide(boolean isShowMissionTipGuide) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_MISSION_TIP_GUIDE, isShowMissionTipGuide);
        editor.apply();
    }


    public String getAndroidId() {
        return prefs.getString(PrefKeys.ANDROID_ID, null);
    }

    public boolean isShowCouponGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_COUPON_GUIDE, true);
    }


    /**
     * True when no date is stored or the stored date differs from today's formatted date. With
     * "2024-01-01" stored and that day's date in the same pattern as today, it returns false; any
     * other day returns true.
     */
    public boolean isDailyMissionTipNotToday() {
        String tipDataStr = prefs.getString(PrefKeys.DAILY_MISSION_TIP, null);
        if (tipDataStr == null) {
            return true;
        }

        String todayStr = DateUtil.format(System.currentTimeMillis(), DateUtil.DATE_PATTERN);
        return !todayStr.equals(tipDataStr);
    }

    public boolean isShowDynamicFollowedGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_DYNAMIC_FOLLOWED_GUIDE, true);
    }

    public boolean isShowDynamicPostGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_DYNAMIC_POST_GUIDE, true);
    }

    public boolean isShowMainYxkGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_MAIN_YXK_GUIDE, true);
    }

    public boolean isShowMissionGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_MISSION_GUIDE, true);
    }

    public boolean isShowMissionTipGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_MISSION_TIP_GUIDE, true);
    }


    public boolean isShowPermissionTips() {
        return prefs.getBoolean(PrefKeys.SHOW_PERMISSION_TIPS, true);
    }

    /**
     * Each platcoinKey has its own key: TODAY_COIN_UNCLAIMED_SHOW_TIME, an underscore, then the
     * key. The "" default never equals a formatted date, so an unmarked key returns true until
     * markUnclaimedCoinShown runs.
     */
    public boolean isUnclaimedCoinShowTimeNotToday(String platcoinKey) {
        String todayStr = DateUtil.today(DateUtil.DATE_PATTERN);
        return !todayStr.equals(prefs.getString(
                PrefKeys.TODAY_COIN_UNCLAIMED_SHOW_TIME + "_" + platcoinKey, ""));
    }

    /**
     * Per-user daily check: true unless markMoneySaveCardShown already stored today's date under
     * this user's suffixed key.
     */
    public boolean isMoneySaveCardShowTimeNotToday() {
        String uuid = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        String todayStr = DateUtil.today(DateUtil.DATE_PATTERN);
        return !todayStr.equals(prefs.getString(
                PrefKeys.TODAY_MONEY_SAVE_CARD_SHOW_TIME + "_" + uuid, ""));
    }

    public boolean isShowTransFormActivityGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_TRANS_FORM_ACTIVITY_GUIDE, true);
    }

    /**
     * Writes PrefKeys.EMPTY_KEY_3, the key isBlankKeyFlagTrue reads.
     */
    public void setBlankKeyFlag(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.EMPTY_KEY_3, b);
        editor.apply();
    }

    public void setXiaoHaoCouponTipsExit(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.XIAO_HAO_COUPON_TIPS_EXIT, b);
        editor.apply();
    }

    /**
     * Empty input is ignored, which keeps the previous spare domain.
     */
    public void saveSpareDomain(String spareDomain) {
        if (TextUtils.isEmpty(spareDomain)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.SPARE_DOMAIN, spareDomain);
        editor.apply();
    }

    /**
     * Writes PrefKeys.EMPTY_KEY_1, the key getBlankKeyValue reads. Empty input removes it.
     */
    public void setBlankKeyValue(String value) {
        if (TextUtils.isEmpty(value)) value = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.EMPTY_KEY_1, value);
        editor.apply();
    }

    public void setStatisticsNewUser(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.STATISTICS_NEW_USER, b);
        editor.apply();
    }

    public void setSuLoadMainBottomTabImage(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.IS_SU_LOAD_MAIN_BOTTOM_TAB_IMAGE, b);
        editor.apply();
    }

    /**
     * Uses the same user-id suffix as getSubscribeWifiAutoDownload. Data saved while logged out
     * sits under the bare prefix and is not seen after a user logs in.
     */
    public void saveSubscribeWifiAutoDownload(HashMap<String, Boolean> subscribeWifiAutoDownload) {
        String uuid = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        saveJson(subscribeWifiAutoDownload, PrefKeys.SUBSCRIBE_GAME_WIFI_AUTO_DOWNLOAD_ + uuid);
    }

    /**
     * Per-user notify-time map saved as JSON to KvStore; getSubscribeWifiAutoNotify reads it back.
     */
    public void saveSubscribeWifiAutoNotify(ConcurrentHashMap<String, Long> subscribeWifiAutoNotify) {
        String uuid = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        saveJson(subscribeWifiAutoNotify, PrefKeys.SUBSCRIBE_GAME_WIFI_AUTO_NOTIFY_ + uuid);
    }

    public void setHomeTabAutomaticSliding(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.IS_HOME_TAB_AUTOMATIC_SLIDING, b);
        editor.apply();
    }

    public void setTestMode(String testMode) {
        prefs.edit().putString(PrefKeys.TEST_MODE, testMode).apply();
    }

    public void setTipPolishSaleAccountLastTime(long lastTime) {
        prefs.edit().putLong(PrefKeys.TIP_POLISH_SALE_ACCOUNT_LAST_TIME, lastTime).apply();
    }

    /**
     * Stores today's date under the per-key name that isUnclaimedCoinShowTimeNotToday reads.
     */
    public void markUnclaimedCoinShown(String platcoinKey) {
        String todayStr = DateUtil.today(DateUtil.DATE_PATTERN);
        prefs.edit().putString(
                PrefKeys.TODAY_COIN_UNCLAIMED_SHOW_TIME + "_" + platcoinKey, todayStr).apply();
    }

    /**
     * Takes the user id from the caller instead of UserManager, so the caller and
     * setTodayCoinShown must pass the same id for the pair to agree.
     */
    public boolean shouldShowTodayCoin(String userId) {
        String todayStr = DateUtil.today(DateUtil.DATE_PATTERN);
        return !todayStr.equals(prefs.getString(PrefKeys.TODAY_COIN_SHOW_TIME + "_" + userId, ""));
    }

    /**
     * Marks today for the given user id, making shouldShowTodayCoin false for the rest of the day.
     */
    public void setTodayCoinShown(String userId) {
        String todayStr = DateUtil.today(DateUtil.DATE_PATTERN);
        prefs.edit().putString(PrefKeys.TODAY_COIN_SHOW_TIME + "_" + userId, todayStr).apply();
    }

    public boolean isShowNewGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_NEW_GUIDE, true);
    }

    /**
     * Resolves the user id the same way as isMoneySaveCardShowTimeNotToday, so the check and the
     * mark use one key.
     */
    public void markMoneySaveCardShown() {
        String uuid = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ?
                "" : UserManager.getInstance().getUserId();
        String todayStr = DateUtil.today(DateUtil.DATE_PATTERN);
        prefs.edit().putString(
                PrefKeys.TODAY_MONEY_SAVE_CARD_SHOW_TIME + "_" + uuid, todayStr).apply();
    }

    /**
     * Keeps a stored id only if it is non-empty and exactly 36 characters long. Anything else,
     * such as a 10-character value, is replaced by a new id built from the context and whatever
     * OAID is stored at that moment. An empty result leaves the old value in place.
     */
    public void saveUuid(@NonNull Context context) {
        String uuid = getUuid();
        if (!TextUtils.isEmpty(uuid) && uuid.length() == 36) return;
        uuid = ClipboardUtil.generateUuid(context, getOaid());
        if (TextUtils.isEmpty(uuid)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.UUID, uuid);
        editor.apply();
    }

    public void saveUserLoginPhone(String mobile) {
        if (StringUtil.isSame("", mobile)) mobile = "";
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.USER_LOGIN_PHONE, mobile);
        editor.apply();
    }

    public void setSvipBarColor(String svipBarColor) {
        if (TextUtils.isEmpty(svipBarColor)) svipBarColor = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.SVIP_BAR_COLOR, svipBarColor);
        editor.apply();
    }

    public void setVipChargeUrl(String vipChargeUrl) {
        if (TextUtils.isEmpty(vipChargeUrl)) vipChargeUrl = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.VIP_CHARGE_URL, vipChargeUrl);
        editor.apply();
    }

    /**
     * 保存是否是虚拟机
     */
    public void saveIsVirtualPhone(Context context) {
        // Stores "1" for a detected virtual device and "" otherwise, the two values
        // getIsVirtualPhone returns.
        String isVirtualPhone = VirtualPhoneUtil.checkVirtualPhone(context, null) ? "1" : "";
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.IS_VIRTUAL_PHONE, isVirtualPhone);
        editor.apply();
    }

    public void setVpnLogClearTime(long logClearTime) {
        prefs.edit().putLong(PrefKeys.VPN_LOG_CLEAR_TIME, logClearTime).apply();
    }


    /**
     * Writes PrefKeys.EMPTY_KEY_4, the key isBlankKeyFlagFalse reads.
     */
    public void setBlankKeyFlag2(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.EMPTY_KEY_4, b);
        editor.apply();
    }

    public void setWebAppIs(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.WEB_APP_IS, b);
        editor.apply();
    }

    /**
     * Empty input removes the key, so getWebAppUrl returns "".
     */
    public void setWebAppUrl(String url) {
        if (TextUtils.isEmpty(url)) url = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.WEB_APP_URL, url);
        editor.apply();
    }

    public void setWebAppUrlTest(String url) {
        if (TextUtils.isEmpty(url)) url = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.WEB_APP_URL_TEST, url);
        editor.apply();
    }

    /**
     * Empty input removes the key, which restores getWeekMonthCardUrl's default game-card URL.
     */
    public void setWeekMonthCardUrl(String url) {
        if (TextUtils.isEmpty(url)) url = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.WEEK_MONTH_CARD_URL, url);
        editor.apply();
    }

    public void setWelfareUrl(String url) {
        if (TextUtils.isEmpty(url)) url = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.WELFARE_URL, url);
        editor.apply();
    }

    public void setShowMainYxkGuide(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PrefKeys.SHOW_MAIN_YXK_GUIDE, b);
        editor.apply();
    }

    public long getBetaLatestVersion() {
        return prefs.getLong(PrefKeys.BETA_LATEST_VERSION, 0);
    }

    public boolean isShowTransFormMineGuide() {
        return prefs.getBoolean(PrefKeys.SHOW_TRANS_FORM_MINE_GUIDE, true);
    }

    /**
     * Returns null when nothing is stored; otherwise Gson rebuilds the object from the JSON
     * saveBindingCid wrote.
     */
    public FirstCouponManager.BindingCid getBindingCid() {
        String json = KvStore.getString(PrefKeys.BINDING_CID);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<FirstCouponManager.BindingCid>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    /**
     * Both an absent key and a stored empty string come back as "".
     */
    public String getWeekMonthCardBarColor() {
        String barColor = prefs.getString(PrefKeys.WEEK_MONTH_CARD_BAR_COLOR, "");
        return TextUtils.isEmpty(barColor) ? "" : barColor;
    }

    public String getWeekMonthCardTopColor() {
        String topColor = prefs.getString(PrefKeys.WEEK_MONTH_CARD_TOP_COLOR, "");
        return TextUtils.isEmpty(topColor) ? "" : topColor;
    }

    public String getCaptchaUrl() {
        return prefs.getString(PrefKeys.CAPTCHA_URL, "");
    }

    /**
     * An empty result means no channel has been accepted yet, which is also what setChannel
     * compares against.
     */
    public String getChannel() {
        return prefs.getString(PrefKeys.CHANNEL, "");
    }

    public String getChannelAdShowTime() {
        return prefs.getString(PrefKeys.CHANNEL_AD_SHOW_TIME, "");
    }

    public String getClipboardContent() {
        return prefs.getString(PrefKeys.CLIPBOARD_CONTENT, "");
    }

    /**
     * Defaults to 2 when setCloudType has never stored a type.
     */
    public int getCloudType() {
        return prefs.getInt(PrefKeys.CLOUD_TYPE, 2);
    }

    /**
     * Defaults to the string "2" until setCommentOrder stores another order.
     */
    public String getCommentOrder() {
        return prefs.getString(PrefKeys.COMMENT_ORDER, "2");
    }

    public String getDebugIsKefu() {
        return prefs.getString(PrefKeys.DEBUG_IS_KEFU, "0");
    }

    /**
     * The -1 default is the "not recorded" marker that saveFirstInstallTime checks before writing.
     */
    public long getGameBoxFirstInstallTime() {
        return prefs.getLong(PrefKeys.GAME_BOX_FIRST_INSTALL_TIME, -1);
    }

    /**
     * Returns 0 until setFlavor stores a non-zero flavor.
     */
    public int getFlavor() {
        return prefs.getInt(PrefKeys.FLAVOR, 0);
    }

    public long getGameUpgradeMillis() {
        return prefs.getLong(PrefKeys.GAME_UPGRADE_MILLIS, 0);
    }

    public String getGoldGambleUrl() {
        String gambleUrl = prefs.getString(PrefKeys.GOLD_GAMBLE_URL, "");
        return TextUtils.isEmpty(gambleUrl) ? "" : gambleUrl;
    }

    /**
     * Falls back to the gold-coin URL only when the key is absent. setGoldUrl removes the key on
     * empty input, so that case also reaches the default.
     */
    public String getGoldUrl() {
        return prefs.getString(PrefKeys.GOLD_URL, ApiPaths.ActivityUrls.goldCoinUrl());
    }

    /**
     * Parses the argument itself as a JSON array of strings; it does not look up a stored key.
     * Empty or null input gives a new empty list, and malformed JSON makes the shared Gson throw
     * to the caller.
     */
    public List<String> getStringList(String library) {
        if (TextUtils.isEmpty(library)) return new ArrayList<>();
        return GsonHolder.getGson().fromJson(library,
                new TypeToken<List<String>>() {
                }.getType());
    }

    /**
     * Key names under which each value is stored. The strings are what sits on disk, so changing
     * one means values already saved under the old name are no longer found.
     */
    public static class PrefKeys {

        public final static String LAST_LOGIN_USER_DAY_GOLD = "last_login_user_day_gold";
        public final static String CAPTCHA_IS_OPEN = "captcha_is_open";
        public final static String FANLI_ICON = "fanli_icon";
        public final static String EMPTY_KEY_1 = "";
        public final static String PTB_DETAILS_URL = "ptb_details_url";
        public final static String GOLD_URL = "gold_url";
        public final static String WELFARE_URL = "welfare_url";
        public final static String EMPTY_KEY_2 = "";
        public final static String PRICE_INFO = "price_info";
        public final static String SVIP_RENEW_URL = "svip_renew_url";
        public final static String SHOW_DYNAMIC_FOLLOWED_GUIDE = "show_dynamic_followed_guide";
        public final static String SHOW_DYNAMIC_POST_GUIDE = "show_dynamic_post_guide";
        public final static String LAST_REBATE_GAME = "last_rebate_game";
        public final static String LAST_NET_IP = "last_net_ip";
        public final static String LAST_NET_IP_INFO = "last_net_ip_info";
        public final static String NOTIFICATION_ENABLE = "notification_enable";
        public final static String NOTIFICATION_DND_ENABLE = "notification_dnd_enable";
        public final static String NOTIFICATION_DND_START = "notification_dnd_start";
        public final static String NOTIFICATION_DND_END = "notification_dnd_end";
        public final static String ONLY_WIFI_DOWNLOAD = "only_wifi_download";
        public final static String CUSTOM_RECOMMEND = "custom_recommend";
        public final static String EMPTY_KEY_3 = "";
        public final static String SHOW_NEW_GUIDE = "show_new_guide";
        public final static String SHOW_ASSIST_SPACE_NEW_GUIDE = "show_assist_space_new_guide";
        public final static String AUTO_INSTALL = "auto_install";
        public final static String AUTO_PLAY_VIDEO = "auto_play_video";
        public final static String AUTO_DEL_APK = "auto_del_apk";
        /**
         * The spelling is the stored key, shared by isSavePassword and setSavePassword.
         */
        public final static String SAVE_PASSWURD = "save_passwurd";
        public final static String PTB_CHARGE_URL = "ptb_charge_url";
        public final static String GOLD_GAMBLE_URL = "gold_gamble_url";
        public final static String VIP_CHARGE_URL = "vip_charge_url";
        public final static String SVIP_TOP_COLOR = "svip_top_color";
        public final static String SVIP_BAR_COLOR = "svip_bar_color";
        public final static String WEEK_MONTH_CARD_URL = "week_month_card_url";
        public final static String WEEK_MONTH_CARD_TOP_COLOR = "week_month_card_top_color";
        public final static String WEEK_MONTH_CARD_BAR_COLOR = "week_month_card_bar_color";
        public final static String INVITE_MAX_PRIZE = "invite_max_prize";
        public final static String SHOW_TIME_ERR = "show_time_err";
        public final static String COMMENT_ORDER = "comment_order";
        public final static String CAPTCHA_URL = "captcha_url";
        public final static String SHOW_MAKE_GOLD = "show_make_gold";
        public final static String SHOW_MAKE_TASK = "show_make_task";
        public final static String COUPON_DIALOG_SHOWED_DATA = "coupon_dialog_showed_data";
        public final static String SHOW_PRIVACY_AND_PERMISSION_TIPS = "show_privacy_and_permission_tips";
        public final static String FIRST_JUMP_GAME_DETAIL = "first_jump_game_detail";
        public final static String SHOW_COUPON_GUIDE = "show_coupon_guide";
        public final static String SHOW_TRANS_FORM_MINE_GUIDE = "show_trans_form_mine_guide";
        public final static String SHOW_MAIN_YXK_GUIDE = "show_main_yxk_guide";
        public final static String SHOW_TRANS_FORM_ACTIVITY_GUIDE = "show_trans_form_activity_guide";
        public final static String GAME_GOLD_TURN_TABLE_SHOW_TIPS = "game_gold_turn_table_show_tips";
        public final static String EMPTY_KEY_4 = "";
        public final static String REBATE_ROLE_NAME = "rebate_role_name";
        public final static String REBATE_ROLE_ID = "rebate_role_id";
        public final static String REBATE_SERVER = "rebate_server";
        public final static String QUICK_COMMON_REFRESH_TIME = "quick_common_refresh_time";
        public final static String SHOW_MISSION_GUIDE = "show_mission_guide";
        public final static String SHOW_MISSION_TIP_GUIDE = "show_mission_tip_guide";
        public final static String COMMENT_GUIDE = "comment_guide";
        public final static String POST_COMMENT_QUICK_REPLAY = "post_comment_quick_replay";
        public final static String INDEX_TAB_GUIDE = "index_tab_guide";
        public final static String H5_KEEP_SCREEN_ON = "h5_keep_screen_on";
        public final static String CHECK_GAME_UPDATE = "check_game_update";

        public final static String AUTO_ROTATE_BITMAP = "auto_rotate_bitmap";
        public final static String ICON_OPEN_GIF = "icon_open_gif";
        public final static String SHOW_TIPS_AUTO_ROTATE_BITMAP = "show_tips_auto_rotate_bitmap";
        public final static String FLAVOR = "flavor";
        public final static String GAME_UPGRADE_MILLIS = "game_upgrade_millis";
        public final static String MAC_ADDRESS = "mac_address";


        public final static String POP_AD_SHOW_TIME = "pop_ad_show_time";
        /**
         * POP_SHOW_TIME, POP_SHOW_N_TIMES and POP_REMIND_DAYS get a type appended directly, while
         * POP_SHOW_RECORD gets an underscore before the type.
         */
        public final static String POP_SHOW_TIME = "pop_show_time";
        public final static String POP_SHOW_N_TIMES = "pop_show_n_times";
        public final static String POP_REMIND_DAYS = "pop_remind_days";
        public final static String POP_SHOW_RECORD = "pop_show_record";

        public final static String CHANNEL_AD_SHOW_TIME = "channel_ad_show_time";
        public final static String DAILY_MISSION_TIP = "daily_mission_tip";
        public final static String SHOW_PERMISSION_TIPS = "show_permission_tips";
        public final static String IS_FIRST_RUN = "is_first_run";
        public final static String LANGUAGE = "language";
        public final static String TAB_TIP_SHOW_4 = "tab_tip_show_4";
        public final static String SPARE_DOMAIN = "spare_domain";
        public final static String CLIPBOARD_CONTENT = "clipboard_content";
        public final static String INVITE_COMMAND = "invite_command";
        public final static String SANDBOX_APP_SORT = "sandbox_app_sort";
        public final static String SANDBOX_APP_SORT_NEW = "sandbox_app_sort_new";
        /**
         * Used as a prefix with the app uuid appended directly, in KvStore rather than prefs.
         */
        public final static String SANDBOX_APP_CONFIG = "SANDBOX_APP_CONFIG";
        public final static String QQ_MINI_GAME_PLATFORM_ID = "qq_mini_game_platform_id";
        public final static String QQ_MINI_GAME_APP_AMS_ID = "qq_mini_game_app_ams_id";
        public final static String IS_SANDBOX_EXT_UNINSTALL_NOT_TIPS = "is_sandbox_ext_uninstall_not_tips";
        public final static String XIAO_HAO_COUPON_TIPS_EXIT = "xiao_hao_coupon_tips_exit";
        public final static String TEST_MODE = "test_mode";
        public final static String MAIN_HOME_DATA = "main_home_data";
        public final static String GET_INSTALLED_APP_TIMES = "get_installed_app_times";
        public final static String APP_MANAGER_GET_INSTALLED_APP = "app_manager_get_installed_app";
        public final static String USER_LOGIN_PHONE = "user_login_phone";
        public final static String PICK_UP_TIPS = "pick_up_tips";
        public final static String PICK_UP_TIPS_EXIT = "pick_up_tips_exit";
        public final static String PICK_UP_TIPS_CONTENT = "pick_up_tips_content";
        public final static String IS_VIRTUAL_PHONE = "is_virtual_phone";
        public final static String SELECTED_STRATEGY_LIST = "selected_strategy_list";
        public final static String IS_SELECTED_STRATEGY = "is_selected_strategy";
        public final static String IS_TIP_POLISH_SALE_ACCOUNT = "is_tip_polish_sale_account";
        public final static String TIP_POLISH_SALE_ACCOUNT_LAST_TIME = "tip_polish_sale_account_last_time";
        public final static String MY_SELF_FUNCTION_LIST = "my_self_function_list";
        public final static String MY_SELF_FUNCTION_LIST_CLEAR = "my_self_function_list_clear";
        public final static String MY_SELF_FUNCTION_LIST_VERSION = "my_self_function_list_version";
        public final static String CLOCK_IN_TIPS = "clock_in_tips";
        public final static String GAME_UPDATE_TIPS = "game_update_tips";
        public final static String SECOND_CLASSIFY_DATA = "second_classify_data";
        /**
         * This and the dialog key below get the current user id appended directly.
         */
        public final static String MONEY_SAVE_MONEY_DIALOG = "money_save_money_dialog";
        public final static String NICK_NAME_UPDATE1_DIALOG = "nick_name_update1_dialog";
        public final static String STATISTICS_NEW_USER = "statistics_new_user";
        public final static String WEB_APP_IS = "web_app_is";
        public final static String WEB_APP_URL = "web_app_url";
        public final static String WEB_APP_URL_TEST = "web_app_url_test";
        public final static String IS_FIRST_GET_DEVICE_PERMISSION = "is_first_get_device_permission";
        public final static String SANDBOX_EXT_UNINSTALL_NOT_TIPS_TIME = "sandbox_ext_uninstall_not_tips_time";
        public final static String IS_SET_PASSWORD_NOT_TIPS_TIME = "is_set_password_not_tips_time";
        public final static String MEDIUM_DEVICE_ID = "medium_device_id";
        public final static String IS_FIRST_ENTER_SECOND_CLASSIFY = "is_first_enter_second_classify";
        /**
         * Both coin keys, and the money-save-card key below, get an underscore and an id appended
         * before use.
         */
        public final static String TODAY_COIN_UNCLAIMED_SHOW_TIME = "today_coin_unclaimed_show_time";
        public final static String TODAY_COIN_SHOW_TIME = "today_coin_show_time";
        public final static String IS_HW_HAVE_LOGGED_IN = "is_hw_have_logged_in";
        public final static String TODAY_MONEY_SAVE_CARD_SHOW_TIME = "today_money_save_card_show_time";
        public final static String DEBUG_IS_KEFU = "debug_is_kefu";
        public final static String ASSIST_SPACE_DATA_MIGRATE_DONE = "assist_space_data_migrate_done";
        public final static String GAME_BOX_FIRST_INSTALL_TIME = "game_box_first_install_time";
        public final static String MIUI_DOWNLOAD_TIP_TIME = "miui_download_tip_time";
        public final static String VPN_LOG_CLEAR_TIME = "vpn_log_clear_time";
        public final static String IS_CLOUD_PLAY_CLOSE_NOT_TIPS = "is_cloud_play_close_not_tips";
        public final static String IS_HOME_TAB_AUTOMATIC_SLIDING = "is_home_tab_automatic_sliding";
        public final static String AD_CONFIG = "ad_config";
        public final static String SHARE_LIST = "share_list";
        public final static String BINDING_CID = "binding_cid";

        public final static String MY_GAME_TAB_SORT = "my_game_tab_sort";

        public final static String PUSH_APP_ID = "push_app_id";
        public final static String IS_LATEST_VERSION = "is_latest_version";
        public final static String BETA_LATEST_VERSION = "beta_latest_version";
        public final static String IS_SU_LOAD_MAIN_BOTTOM_TAB_IMAGE = "is_su_load_main_bottom_tab_image";
        /**
         * The trailing underscore separates the prefix from the user id appended by the subscribe
         * getters and savers.
         */
        public final static String SUBSCRIBE_GAME_WIFI_AUTO_DOWNLOAD_ = "subscribe_game_wifi_auto_download_";
        public final static String SUBSCRIBE_GAME_WIFI_AUTO_NOTIFY_ = "subscribe_game_wifi_auto_notify_";

        public final static String CLOUD_TYPE = "cloud_type";

        public final static String HAS_SHOW_EXIT_DIALOG = "has_show_exit_dialog";
        public final static String IS_SHOW_CSJ_SPLASH_AD = "is_show_csj_splash_ad";
        public final static String UUID = "uuid";
        public final static String UUID_B = "uuid_b";
        public final static String IMEI = "imei";
        public final static String OAID = "oaid";
        public final static String ANDROID_ID = "android_id";
        public final static String SERIAL = "serial";
        public final static String CHANNEL = "channel";
        public final static String LAST_CITY_ID = "last_city_id";
        public final static String LAST_CITY_NAME = "last_city_name";
        public final static String LAST_LAT = "last_lat";
        public final static String LAST_LNG = "last_lng";
        public final static String LAST_LOGIN_NAME = "last_login_name";
        public final static String LAST_LOGIN_UID = "last_login_uid";
        public final static String LAST_LOGIN_PASSWURD = "last_login_passwurd";
        public final static String LAST_LOGIN_PHONE = "last_login_phone";
        public final static String LAST_LOGIN_COOKIE = "last_login_cookie";
        public final static String LAST_LOGIN_GOLD = "last_login_gold";
        public final static String LAST_LOGIN_INTEGRAL = "last_login_integral";
        public final static String LAST_LOGIN_FLOW_INTEGRAL = "last_login_flow_integral";

        public final static String LAST_LOGIN_MACHINE_DAY_GOLD = "last_login_machine_day_gold";
    }

}
