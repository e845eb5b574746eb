/*
 * Shows promotional popups for numbered box positions, one request per position until its record
 * is cleared. showPopup skips a position already found in the persisted show or unshow record
 * lists, then asks GameApi for popup configs and passes the reply to PopupCallback. PopupQueue
 * keeps every type 1, 8 and 9 config plus one rotated pick among the other eligible types, shows
 * them one at a time through showAdDialog, and starts the next one when the previous dialog is
 * dismissed. The singleton's mutable state is shared by all these paths: the two record lists, the
 * login token seen last and the current position. showStartupDialog runs the app update check
 * first and then opens box position 1.
 */
package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import util.ActivityUtil;
import util.DateUtil;
import util.PackageUtils;
import util.ToastUtil;

import app.account.PreferenceStore;
import app.account.UpdateChecker;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.CollectionUtils;

import callback.Callback2;

import cn.luhaoming.libraries.bean.BeanApkInfo;

import com.a3733.cwbgamebox.bean.BeanAdConfig;
import com.a3733.cwbgamebox.bean.BeanCondition;
import com.a3733.cwbgamebox.bean.BeanIndexAdPop;
import com.a3733.cwbgamebox.bean.BeanUserData;
import com.a3733.cwbgamebox.widget.dialog.BadgeDialog;
import com.a3733.cwbgamebox.widget.dialog.CommonAdDialog;
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.a3733.gamebox.widget.dialog.GameCheckUpdateDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.juliang.yzb.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

public class AdPopupManager {
    public static final String TAG = "";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    public static volatile AdPopupManager instance;

    /**
     * True once the record lists have been read from or written to PreferenceStore; showPopup
     * reads them from storage only while this is false.
     */
    public boolean loaded = false;
    public boolean enabled = true;
    /**
     * JSON records of requests that produced a shown popup; a matching record makes showPopup skip
     * that request.
     */
    public List<String> showList = new ArrayList<>();
    /**
     * JSON records of requests that returned no popup or failed; they block repeat requests like
     * showList, but are cleared when the login token changes.
     */
    public List<String> unshowList = new ArrayList<>();
    /**
     * Gate for showPopup; false until showFirstBoxPopup runs or the first showPopup loads the
     * records.
     */
    public boolean canShow = false;

    /**
     * Token seen on the previous showPopup call, used to detect a login or account change.
     */
    public String lastToken;
    /**
     * Box position of the latest showPopup call, or 0 when absent or not an integer; PopupCallback
     * reads it when the response arrives.
     */
    public int currentPosition = 0;

    public static AdPopupManager getInstance() {
        if (instance == null) {
            synchronized (AdPopupManager.class) {
                if (instance == null) {
                    instance = new AdPopupManager();
                }
            }
        }
        return instance;
    }

    public final void reportAdShow(Activity activity, BeanAdConfig beanAdConfig) {
        if (beanAdConfig == null) {
            return;
        }
        // Sends the config's type, pop id and pop type with a zero argument; both outcomes are
        // ignored, so a failed report does not affect the popup.
        GameApi.getInstance().logPopClose(activity, beanAdConfig.getType(), beanAdConfig.getPop_id(), beanAdConfig.getPop_type(), 0L, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {

            }

            @Override
            public void onNg(int failedCode, String message) {

            }
        });
    }

    /**
     * Clears only the in-memory state; the persisted records stay, so the next showPopup reloads
     * them because loaded is false again.
     */
    public void reset() {
        loaded = false;
        showList.clear();
        unshowList.clear();
    }

    /**
     * Removes the first record whose box_position equals the given position and persists the list,
     * but only if a record was removed.
     */
    public final void removeBoxRecord(int boxPosition, String saveKey, List<String> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            String removeItem = "";
            for (String showRecord : list) {
                try {
                    JSONObject jsonObject = new JSONObject(showRecord);
                    // getString throws for a record without box_position; the catch skips that
                    // record and keeps scanning.
                    String positionValue = jsonObject.getString(PopupKeys.KEY_BOX_POSITION);
                    if (String.valueOf(boxPosition).equals(positionValue)) {
                        removeItem = showRecord;
                        break;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(removeItem)) {
                list.remove(removeItem);
                PreferenceStore.getInstance().savePopShowRecord(saveKey, list);
            }
        }
    }

    /**
     * Preference keys for the two record lists.
     */
    public static final String KEY_SHOW = "show";
    public static final String KEY_UNSHOW = "unshow";
    /**
     * Prefixed to a box position to store the pop id shown last at that position, which
     * rotateConfigs resumes after.
     */
    public static final String KEY_CURRENT_ID_PREFIX = "unified_dialog_current_id_";
    /**
     * Prefixed to a box position to store, in seconds, when rotation last ran for that position;
     * isShownToday compares its date with today.
     */
    public static final String KEY_LAST_SHOW_TIME = "_last_show_time";

    /**
     * Startup sequence: persist the in-memory records, run the app update check, and when the
     * check finishes or is cancelled, record the outcome and open the box-1 popup.
     */
    public void showStartupDialog(Activity activity) {
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        // Setting loaded here stops showPopup from replacing the lists just saved with the stored
        // ones.
        loaded = true;
        PreferenceStore.getInstance().savePopShowRecord(KEY_SHOW, showList);
        PreferenceStore.getInstance().savePopShowRecord(KEY_UNSHOW, unshowList);
        UpdateChecker updateChecker = new UpdateChecker(activity);
        updateChecker.check(false, true);
        updateChecker.setActionListener(new UpdateChecker.ActionListener() {
            @Override
            public void onFinish() {
                // The check finished, so the app is treated as not latest; condition type 1 in
                // PopupQueue.checkCondition reads this flag.
                PreferenceStore.getInstance().setLatestVersion(false);
                showFirstBoxPopup(activity);
            }

            @Override
            public void onCancel() {
                // A cancelled check marks the app as latest for condition type 1.
                PreferenceStore.getInstance().setLatestVersion(true);
                showFirstBoxPopup(activity);
            }
        });
    }

    /**
     * Opens the gate before requesting position 1, so the startup popup can be requested even
     * before showPopup has loaded the records.
     */
    public final void showFirstBoxPopup(Activity activity) {
        canShow = true;
        showBoxPopup(activity, 1);
    }

    /**
     * 展示更新版本
     *
     * @param activity 上下文
     */
    public final void showAutoUpdateDialog(Activity activity, ResultCallback callback) {
        // Returns without invoking the callback when the activity is gone, so a PopupQueue waiting
        // on this flow shows nothing further.
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        //校验当前登录状态
        if (!UserManager.getInstance().isLoggedIn()) {
            //未登录
            callback.onResult(false);
            return;
        }
        //校验上次更新时间，一小时内检查过则跳过
        long lastUpgradeGameTime = PreferenceStore.getInstance().getGameUpgradeMillis();
        // 3600000 ms is one hour; the stamp is written by checkGameUpdate before its network
        // request.
        if (System.currentTimeMillis() - lastUpgradeGameTime < 3600000L) {
            callback.onResult(false);
            return;
        }
        //校验用户是否主动关闭过，如果关闭过则不再展示
        int times = PreferenceStore.getInstance().getInstalledAppTimes();
        // With checking enabled this goes straight to the server check; otherwise times counts how
        // often the user declined, and the prompt appears only for counts 0 and 1.
        if (PreferenceStore.getInstance().isCheckGameUpdate()) {
            checkGameUpdate(activity, false, callback);
        } else if (times == 0 || times == 1) {
            if (ActivityUtil.isDestroyed(activity)) {
                return;
            }
            CommonDialog dialog = new CommonDialog(activity, true);
            dialog.setMsg(activity.getString(R.string.automatic_update_requires_a_list_of_installed_devices));
            dialog.setTitle(activity.getString(R.string.turn_on_automatic_update));
            dialog.setPositiveBtn(activity.getString(R.string.confirm), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    PreferenceStore.getInstance().setCheckGameUpdate(true);
                    ToastUtil.show(activity, activity.getString(R.string.game_update_check_turned_on));
                    // Passing true as showManager makes the later results report true even when no
                    // update is found, so the popup chain continues.
                    checkGameUpdateStatic(AdPopupManager.this, activity, true, callback);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The first decline (times 0) uses the "not required for the time being" label and the
            // second uses "do not prompt again"; each decline adds 1, so after two the count is 2
            // and the final else branch applies.
            dialog.setCancelBtn(activity.getString(times == 0 ? R.string.not_required_for_the_time_being : R.string.do_not_prompt_again), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    PreferenceStore.getInstance().setInstalledAppTimes(times + 1);
                    ToastUtil.show(activity, activity.getString(R.string.game_update_check_not_enabled));
                    callback.onResult(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();
        } else {
            //关闭了自动更新，不再检查
            callback.onResult(false);
        }
    }

    /**
     * Stores a request as a JSON string holding its non-empty box_position and system_id values,
     * appends it to the given list and persists that list under saveKey.
     */
    public final void saveRecord(Map<String, String> params, String saveKey, List<String> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            String boxPosition = params.get(PopupKeys.KEY_BOX_POSITION);
            if (!TextUtils.isEmpty(boxPosition)) {
                jsonObject.put(PopupKeys.KEY_BOX_POSITION, boxPosition);
            }
            String systemId = params.get(PopupKeys.KEY_SYSTEM_ID);
            if (!TextUtils.isEmpty(systemId)) {
                jsonObject.put(PopupKeys.KEY_SYSTEM_ID, systemId);
            }
            if (jsonObject.length() > 0) {
                // Strips backslashes from the JSON text before it is stored; hasSameRecord later
                // parses these strings back.
                String item = jsonObject.toString().replace("\\", "");
                list.add(item);
            }
            // Persists even when nothing was appended, rewriting the list as it stands.
            PreferenceStore.getInstance().savePopShowRecord(saveKey, list);
            Log.e(TAG, showList.toString() + "," + unshowList.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply reaches PopupCallback, which decides between showing the queue and writing an
     * unshow record.
     */
    public final void requestPopup(Activity activity, Map<String, String> params, ResultCallback callback) {
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        //判断弹窗逻辑
        GameApi.getInstance().getIndexAdPop(activity, params, new PopupCallback(this, params, callback, activity));
    }

    /**
     * Static accessors that let PopupCallback and PopupResultCallback reach the manager's fields
     * and saveRecord.
     */
    public static int getCurrentPosition(AdPopupManager adPopManager) {
        return adPopManager.currentPosition;
    }

    public static List getUnshowList(AdPopupManager adPopManager) {
        return adPopManager.unshowList;
    }

    public static void saveRecordStatic(AdPopupManager adPopManager, Map map, String saveKey, List list) {
        adPopManager.saveRecord(map, saveKey, list);
    }

    public static List getShowList(AdPopupManager adPopManager) {
        return adPopManager.showList;
    }

    /**
     * Per-response queue of configs for one box position: the constructor filters them and
     * show/showConfig present them in order, each dismissal starting the next.
     */
    public static class PopupQueue {
        public int position;
        public BeanUserData userData;
        public List<BeanAdConfig> configs;
        public ResultCallback callback;

        /**
         * configs stays null when data is null or has no popup config, which makes show report
         * false.
         */
        public PopupQueue(BeanIndexAdPop.DataBean data, int position, ResultCallback callback) {
            this.callback = callback;
            this.position = position;
            if (data != null) {
                userData = data.getUser_data();
                if (CollectionUtils.isNotEmpty(data.getPopup_config())) {
                    configs = filterConfigs(data.getPopup_config());
                }
            }
        }

        public static List getConfigs(PopupQueue popupQueue) {
            return popupQueue.configs;
        }

        public static ResultCallback getCallback(PopupQueue popupQueue) {
            return popupQueue.callback;
        }

        public static void showConfigStatic(PopupQueue popupQueue, Activity activity, BeanAdConfig beanAdConfig) {
            popupQueue.showConfig(activity, beanAdConfig);
        }

        /**
         * Keeps every type 1, 8 and 9 config, plus the first rotated one among the other configs
         * that pass the limit, condition and cooldown checks. Example: [A type 1, B, C, D type 8]
         * with B and C eligible and B shown last rotates to [C], giving [A, D, C], which the sort
         * restores to [A, C, D].
         */
        public final List<BeanAdConfig> filterConfigs(List<BeanAdConfig> list) {
            List<BeanAdConfig> strongList = new ArrayList<>();
            List<BeanAdConfig> weightList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BeanAdConfig beanAdConfig = list.get(i);
                // Records the server order so the final sort can restore it after the rotated pick
                // is appended at the end.
                beanAdConfig.setPos(i);
                if (!isSimpleType(beanAdConfig)) {
                    strongList.add(beanAdConfig);
                    continue;
                }
                if (isWithinLimit(beanAdConfig) && checkConditions(beanAdConfig) && !isInCooldown(beanAdConfig)) {
                    weightList.add(beanAdConfig);
                }
            }
            // Only one of the other-type configs is shown per response; rotation decides which
            // one.
            List<BeanAdConfig> tempList = rotateConfigs(weightList);
            if (!CollectionUtils.isEmpty(tempList)) {
                BeanAdConfig beanAdConfig = tempList.get(0);
                if (beanAdConfig != null) {
                    strongList.add(beanAdConfig);
                }
            }
            // Sorts by the server index recorded earlier, putting the appended pick back in its
            // original place.
            if (strongList.size() > 1) {
                Collections.sort(strongList, new Comparator<BeanAdConfig>() {
                    @Override
                    public int compare(BeanAdConfig config1, BeanAdConfig config2) {
                        return Integer.compare(config1.getPos(), config2.getPos());
                    }
                });
            }
            return strongList;
        }

        /**
         * 从同一轮可展示的 weightList 中挑权重最高的一个
         *
         * @param list list
         * @return 返回一个，后续只弹窗一个
         */
        public final BeanAdConfig pickTopConfig(List<BeanAdConfig> list) {
            // Picks the highest weight and breaks ties with the larger update_time. Example:
            // weights 3, 5, 5 with update times 10, 20, 30 pick the third; when weight and time
            // both tie, the earlier item is kept.
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            if (list.size() == 1) {
                return list.get(0);
            }
            BeanAdConfig best = null;
            int maxWeight = Integer.MIN_VALUE;
            long maxTime = Long.MIN_VALUE;
            for (BeanAdConfig config : list) {
                if (config.getWeight() > maxWeight) {
                    maxWeight = config.getWeight();
                    maxTime = config.getUpdate_time();
                    best = config;
                } else if (config.getWeight() == maxWeight) {
                    long updateTime = config.getUpdate_time();
                    if (updateTime > maxTime) {
                        maxTime = updateTime;
                        best = config;
                    }
                }
            }
            return best;
        }

        /**
         * Weighted random choice. Example: weights 2, 3 and 5 give a total of 10; rand values 1–2
         * pick the first, 3–5 the second and 6–10 the third.
         */
        public final BeanAdConfig pickWeighted(List<BeanAdConfig> list) {
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            if (list.size() == 1) {
                return list.get(0);
            }
            int total = 0;
            for (BeanAdConfig config : list) {
                total += config.getWeight();
            }
            if (total <= 0) {
                return list.get(0);
            }
            // nextInt excludes its upper bound, so total + 1 makes rand range over 1..total.
            int rand = ThreadLocalRandom.current().nextInt(1, total + 1);
            int acc = 0;
            for (int i = 0; i < list.size(); i++) {
                acc += list.get(i).getWeight();
                if (rand <= acc) {
                    return list.get(i);
                }
            }
            return null;
        }

        /**
         * @param config config
         * @return 是否为类型 1、8、9 以外的弹窗
         */
        public final boolean isSimpleType(BeanAdConfig config) {
            // Null counts as one of types 1, 8 and 9, so it is not put through the per-config
            // checks.
            if (config == null) {
                return false;
            }
            int type = config.getType();
            return type != 1 && type != 8 && type != 9;
        }

        /**
         * Value "0" or an empty value passes any condition. For types 1–4, "1" requires the flag
         * to be true and "2" requires it to be false; any other value fails. Missing user data
         * passes types 2–6.
         */
        public final boolean checkCondition(BeanCondition condition) {
            if (condition == null) {
                return true;
            }
            int conditionType = condition.getCondition_type();
            String conditionValue = condition.getCondition_value();
            if (ConditionValue.VALUE_0.equals(conditionValue) || TextUtils.isEmpty(conditionValue)) {
                return true;
            }
            switch (conditionType) {
                case ConditionType.CODE_0:
                    return true;
                case ConditionType.CODE_1:
                    boolean isLatest = PreferenceStore.getInstance().isLatestVersion();
                    // The flag comes from showStartupDialog's update check.
                    if ((isLatest && conditionValue.equals("1")) || (!isLatest && conditionValue.equals("2"))) {
                        return true;
                    }
                    // Falling out of the switch reaches the final return false, so a value that
                    // matches neither "1" nor "2" rejects the config.
                    break;
                case ConditionType.CODE_2:
                    if (userData == null) {
                        return true;
                    }
                    if ((userData.is_sign() && conditionValue.equals("1")) || (!userData.is_sign() && conditionValue.equals("2"))) {
                        return true;
                    }
                    break;
                case ConditionType.CODE_3:
                    if (userData == null) {
                        return true;
                    }
                    if ((userData.is_money_card() && conditionValue.equals("1")) || (!userData.is_money_card() && conditionValue.equals("2"))) {
                        return true;
                    }
                    break;
                case ConditionType.CODE_4:
                    if (userData == null) {
                        return true;
                    }
                    if ((userData.is_svip() && conditionValue.equals("1")) || (!userData.is_svip() && conditionValue.equals("2"))) {
                        return true;
                    }
                    break;
                // Type 5 requires the value to equal the user's game type exactly.
                case 5:
                    if (userData == null) {
                        return true;
                    }
                    return conditionValue.equals(userData.getGame_type());
                // Type 6 accepts a comma-separated list of game ids, or a single id that must
                // match exactly.
                case 6:
                    if (userData == null) {
                        return true;
                    }
                    if (conditionValue.contains(",")) {
                        try {
                            String[] arr = conditionValue.split(",");
                            if (arr.length > 0) {
                                List<String> list = Arrays.asList(arr);
                                return list.contains(userData.getGame_id());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return conditionValue.equals(userData.getGame_id());
                // Unknown condition types do not block the config.
                default:
                    return true;
            }
            return false;
        }

        /**
         * 所有条件都满足时返回 true
         */
        public final boolean checkConditions(BeanAdConfig config) {
            // Evaluates every condition first and then requires all of them to be true; an empty
            // or absent list passes.
            if (CollectionUtils.isEmpty(config.getConditions())) {
                return true;
            }
            List<Boolean> array = new ArrayList<>();
            for (BeanCondition condition : config.getConditions()) {
                boolean result = checkCondition(condition);
                array.add(result);
            }
            boolean res = true;
            for (Boolean b : array) {
                if (!res || !b) {
                    res = false;
                    break;
                }
            }
            return res;
        }

        /**
         * Pop types 0 and 2 always pass, type 1 passes once per calendar day, type 3 passes only
         * when the config's update_time differs from the stored show time, and every other type
         * fails; a passing config must also be out of cooldown.
         */
        public final boolean isDisplayable(BeanAdConfig config) {
            String saveKey = getInstance().buildPopKey(config);
            long popShowTime = PreferenceStore.getInstance().getPopShowTime(saveKey);
            String showDate = DateUtil.format(popShowTime, DateUtil.DATE_PATTERN);
            String currentDate = DateUtil.format(System.currentTimeMillis() / 1000, DateUtil.DATE_PATTERN);
            boolean result;
            int popType = config.getPop_type();
            switch (popType) {
                case PopType.POP_TYPE_0:
                    result = true;
                    break;
                case PopType.POP_TYPE_1:
                    // Dates are compared as formatted strings, so a show at any time yesterday
                    // allows another show today.
                    result = !currentDate.equals(showDate);
                    break;
                case PopType.POP_TYPE_2:
                    result = true;
                    break;
                case PopType.POP_TYPE_3:
                    result = config.getUpdate_time() != popShowTime;
                    break;
                default:
                    result = false;
                    break;
            }
            if (result) {
                result = !isInCooldown(config);
            }
            return result;
        }

        /**
         * Like isDisplayable without the cooldown check, plus count limits: type 5 compares a
         * lifetime count with the config's times, and type 6 compares a count that resets each
         * day.
         */
        public final boolean isWithinLimit(BeanAdConfig config) {
            String saveKey = getInstance().buildPopKey(config);
            long popShowTime = PreferenceStore.getInstance().getPopShowTime(saveKey);
            String showDate = DateUtil.format(popShowTime, DateUtil.DATE_PATTERN);
            String currentDate = DateUtil.format(System.currentTimeMillis() / 1000, DateUtil.DATE_PATTERN);
            boolean result = false;
            int popType = config.getPop_type();
            switch (popType) {
                case PopType.POP_TYPE_0:
                    result = true;
                    break;
                case PopType.POP_TYPE_1:
                    result = !currentDate.equals(showDate);
                    break;
                case PopType.POP_TYPE_2:
                    result = true;
                    break;
                case PopType.POP_TYPE_3:
                    result = config.getUpdate_time() != popShowTime;
                    break;
                case PopType.POP_TYPE_5:
                    int showNTimes = PreferenceStore.getInstance().getPopShowNTimes(saveKey);
                    // Uses <=, so the comparison still passes while the stored count equals times.
                    result = showNTimes <= config.getTimes();
                    break;
                case PopType.POP_TYPE_6:
                    // On a new day the count is reset to 1. Example: with times 1, the first check
                    // today passes (1 <= 1), recordShown then raises it to 2, and later checks the
                    // same day fail.
                    if (!currentDate.equals(showDate)) {
                        PreferenceStore.getInstance().setPopShowNTimes(saveKey, 1);
                    }
                    int showNTimes2 = PreferenceStore.getInstance().getPopShowNTimes(saveKey);
                    result = showNTimes2 <= config.getTimes();
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }

        /**
         * Cooldown lasts while fewer days than the stored remind days have passed since the stored
         * show date.
         */
        public final boolean isInCooldown(BeanAdConfig config) {
            String saveKey = getInstance().buildPopKey(config);
            long popShowTime = PreferenceStore.getInstance().getPopShowTime(saveKey);
            String lastDate = DateUtil.format(popShowTime, DateUtil.DATE_PATTERN);
            String currentDate = DateUtil.format(System.currentTimeMillis() / 1000, DateUtil.DATE_PATTERN);
            int remindDays = PreferenceStore.getInstance().getPopRemindDays(saveKey);
            long daysBetween = DateUtil.daysBetween(lastDate, currentDate);
            return daysBetween < remindDays;
        }

        /**
         * True when rotation already ran today for this box position.
         */
        public final boolean isShownToday() {
            String saveKey = KEY_LAST_SHOW_TIME + position;
            long popShowTime = PreferenceStore.getInstance().getPopShowTime(saveKey);
            String lastDate = DateUtil.format(popShowTime, DateUtil.DATE_PATTERN);
            String currentDate = DateUtil.format(System.currentTimeMillis() / 1000, DateUtil.DATE_PATTERN);
            return currentDate.equals(lastDate);
        }

        /**
         * Only pop types 2, 5 and 6 count shows; isWithinLimit compares the count for types 5 and
         * 6.
         */
        public final void recordShown(BeanAdConfig config) {
            int popType = config.getPop_type();
            if (popType == PopType.POP_TYPE_2 || popType == PopType.POP_TYPE_5 || popType == PopType.POP_TYPE_6) {
                String saveKey = getInstance().buildPopKey(config);
                int times = PreferenceStore.getInstance().getPopShowNTimes(saveKey);
                PreferenceStore.getInstance().setPopShowNTimes(saveKey, times + 1);
            }
        }

        // 从上次展示的配置之后开始轮换，跨天则从头开始
        public final List<BeanAdConfig> rotateConfigs(List<BeanAdConfig> list) {
            if (CollectionUtils.isNotEmpty(list)) {
                String rotationKey = KEY_CURRENT_ID_PREFIX + position;
                // The pop id stored by showConfig the last time a config was shown at this
                // position.
                String currentId = PreferenceStore.getInstance().getStringOr(rotationKey, "");
                List<BeanAdConfig> tempList = new ArrayList<>();
                if (!TextUtils.isEmpty(currentId)) {
                    // Holds the last index whose pop id equals the stored one.
                    int currentIndex = 0;
                    for (int i = 0; i < list.size(); i++) {
                        BeanAdConfig beanAdConfig = list.get(i);
                        if (!TextUtils.isEmpty(beanAdConfig.getPop_id()) && currentId.equals(beanAdConfig.getPop_id())) {
                            currentIndex = i;
                        }
                    }
                    // Resumes after the last shown config, and wraps to the full list when that
                    // config was the last one. Example: [X, Y, Z] with Y stored gives [Z]; with Z
                    // stored it gives [X, Y, Z].
                    if (currentIndex != (list.size() - 1)) {
                        int subIndex = currentIndex + 1;
                        tempList.addAll(list.subList(subIndex, list.size()));
                    } else {
                        tempList.addAll(list);
                    }
                } else {
                    tempList.addAll(list);
                }
                // Must run before the stamp below, which would otherwise always make it read as
                // today; on a new day rotation restarts from the first config and the stored id is
                // cleared.
                if (!isShownToday()) {
                    tempList.clear();
                    tempList.addAll(list);
                    PreferenceStore.getInstance().putString(rotationKey, "");
                }
                // Stored in seconds, the same unit isShownToday formats for the current time.
                PreferenceStore.getInstance().setPopShowTime(KEY_LAST_SHOW_TIME + position, System.currentTimeMillis() / 1000);
                if (CollectionUtils.isEmpty(tempList)) {
                    PreferenceStore.getInstance().putString(rotationKey, "");
                    return list;
                }
                return tempList;
            } else {
                return list;
            }
        }

        /**
         * hasPopupCallback learns whether anything will be shown; with nothing to show, the
         * queue's own callback also receives false.
         */
        public void show(Activity activity, Callback2<Boolean> hasPopupCallback) {
            if (CollectionUtils.isNotEmpty(configs)) {
                if (hasPopupCallback != null) {
                    hasPopupCallback.onResult(true);
                }
                showConfig(activity, configs.get(0));
            } else {
                if (hasPopupCallback != null) {
                    hasPopupCallback.onResult(false);
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }

        /**
         * Removes the config first so the dismissal handler moves on to the next one, counts the
         * show, and stores its pop id as the rotation point for this position. An exception is
         * logged and ends the chain.
         */
        public final void showConfig(Activity activity, BeanAdConfig config) {
            try {
                if (configs != null) {
                    configs.remove(config);
                }
                recordShown(config);
                PreferenceStore.getInstance().putString(KEY_CURRENT_ID_PREFIX + position, config.getPop_id());
                getInstance().showAdDialog(activity, config, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Shows the next remaining config, or reports true to the caller once the
                        // queue is empty.
                        if (CollectionUtils.isNotEmpty(configs)) {
                            showConfigStatic(PopupQueue.this, activity, configs.get(0));
                        } else {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * VALUE_0 is the only entry checkCondition uses.
         */
        public interface ConditionValue {
            String VALUE_0 = "0";
            String VALUE_EMPTY = "";
            String VALUE_2 = "2";
        }

        public interface ConditionType {
            int CODE_0 = 0;
            int CODE_1 = 1;
            int CODE_2 = 2;
            int CODE_3 = 3;
            int CODE_4 = 4;
        }

        /**
         * isDisplayable handles types 0–3 and isWithinLimit also handles 5 and 6; any other type,
         * including POP_TYPE_4, fails both checks.
         */
        public interface PopType {
            int POP_TYPE_0 = 0;
            int POP_TYPE_1 = 1;
            int POP_TYPE_2 = 2;
            int POP_TYPE_3 = 3;
            int POP_TYPE_4 = 4;
            int POP_TYPE_5 = 5;
            int POP_TYPE_6 = 6;
        }
    }

    /**
     * Box popup without a result callback; showFirstBoxPopup uses it for position 1.
     */
    public void showBoxPopup(Activity activity, int boxPosition) {
        showBoxPopupWithCallback(activity, boxPosition, null);
    }

    public void showBoxPopupWithCallback(Activity activity, int boxPosition, ResultCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put(PopupKeys.KEY_BOX_POSITION, String.valueOf(boxPosition));
        showPopup(activity, map, callback);
    }

    /**
     * Requests a popup only for a nonzero position while canShow is true, when neither record list
     * holds a matching record; every other case reports false right away.
     */
    public void showPopup(Activity activity, Map<String, String> map, ResultCallback callback) {
        // When the token changes, the unshow records are cleared and persisted, and the box-7
        // record is removed from showList, so those requests can be made again for the new
        // session.
        if (!Objects.equals(lastToken, UserManager.getInstance().getToken())) {
            unshowList.clear();
            PreferenceStore.getInstance().savePopShowRecord(KEY_UNSHOW, unshowList);
            removeBoxRecord(7, KEY_SHOW, showList);
        }
        // The token is updated on every call, so only the first call after a change clears the
        // records.
        lastToken = UserManager.getInstance().getToken();
        // Reset on every call, so a missing or non-numeric box_position leaves 0 and the request
        // is skipped.
        currentPosition = 0;
        if (map != null && !TextUtils.isEmpty(map.get(PopupKeys.KEY_BOX_POSITION))) {
            try {
                currentPosition = Integer.parseInt(map.get(PopupKeys.KEY_BOX_POSITION));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Loads the stored records once per loaded cycle; reset or a fresh instance starts a new
        // cycle.
        if (!loaded) {
            canShow = true;
            //仅获取一次弹窗展示记录
            showList = PreferenceStore.getInstance().getPopShowRecord(KEY_SHOW);
            unshowList = PreferenceStore.getInstance().getPopShowRecord(KEY_UNSHOW);
            loaded = true;
        }
        if (currentPosition != 0 &&
                canShow &&
                !hasSameRecord(map, showList) &&
                !hasSameRecord(map, unshowList)) {
            requestPopup(activity, map, callback);
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Matches on box_position alone, except position 6, which also needs an equal non-empty
     * system_id. A record that fails to parse or lacks a key is logged and skipped.
     */
    public final boolean hasSameRecord(Map<String, String> curParams, List<String> list) {
        for (String pop : list) {
            try {
                JSONObject jsonObject = new JSONObject(pop);
                String boxPosition = jsonObject.getString(PopupKeys.KEY_BOX_POSITION);
                String curPosition = curParams.get(PopupKeys.KEY_BOX_POSITION);
                if (TextUtils.isEmpty(curPosition) || !curPosition.equals(boxPosition)) {
                    continue;
                }
                // A position-6 record without system_id throws in getString and is skipped through
                // the catch.
                if (String.valueOf(6).equals(curPosition)) {
                    String systemId = jsonObject.getString(PopupKeys.KEY_SYSTEM_ID);
                    String curSystemId = curParams.get(PopupKeys.KEY_SYSTEM_ID);
                    if (!TextUtils.isEmpty(curSystemId) && curSystemId.equals(systemId)) {
                        return true;
                    }
                    continue;
                }
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Type 1 runs the game update flow, type 8 builds a NewCommonDialog, type 9 a BadgeDialog and
     * any other type a CommonAdDialog. The listener lets PopupQueue continue. An early return for
     * a destroyed activity or null config never calls it.
     */
    public void showAdDialog(Activity activity, BeanAdConfig adPop, DialogInterface.OnDismissListener listener) {
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        if (adPop == null) {
            return;
        }
        Dialog dialog;
        if (adPop.getType() == 1) {
            showAutoUpdateDialog(activity, new ResultCallback() {
                @Override
                public void onResult(boolean loadNext) {
                    if (listener != null) {
                        // Type 1 has no Dialog of its own, so the listener is called by hand with
                        // null, which lets the queue move on.
                        listener.onDismiss(null);
                    }
                }
            });
            dialog = null;
        } else if (adPop.getType() == 8) {
            // The first button lambda hides its view; the second handles the confirm button.
            dialog = NewCommonDialog.Companion.create(activity, adPop.getTitle(), adPop.getTxt1(), (newCommonDialog, textView) -> {
                textView.setVisibility(View.GONE);
                return null;
            }, (newCommonDialog, textView) -> {
                // throttleFirst drops taps within 500 ms of the last accepted one, so the action
                // runs at most once per burst of taps.
                RxView.clicks(textView).throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            if (adPop.getAction() != null) {
                                JumpHelper.handleAction(activity, adPop.getAction());
                            }
                            newCommonDialog.dismiss();
                        });
                return null;
            });
            if (dialog != null) {
                // The dialog can be closed only through its button, which runs the action and then
                // dismisses it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(listener);
                // The show is reported only when the type-8 dialog actually appears.
                dialog.setOnShowListener(shownDialog -> {
                    reportAdShow(activity, adPop);
                });
                dialog.show();
            }
        } else {
            // These dialogs keep their own cancel settings; only the dismiss listener is attached.
            if (adPop.getType() == 9) {
                dialog = new BadgeDialog(activity, adPop);
            } else {
                dialog = new CommonAdDialog(activity, adPop);
            }
            dialog.setOnDismissListener(listener);
            dialog.show();
        }
        // 页面销毁时关闭弹窗并移除监听
        ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyedActivity) {
                // For type 1 the dialog is null, so only the callback is removed.
                if (dialog != null) {
                    dialog.dismiss();
                }
                ActivityUtils.removeActivityLifecycleCallbacks(activity, this);
            }
        });
    }

    public interface PopupKeys {
        String KEY_BOX_POSITION = "box_position";
        String EMPTY = "";
        String KEY_SYSTEM_ID = "system_id";
    }

    /**
     * loadNext carries whether a popup path finished with a result worth continuing from;
     * checkGameUpdate passes showManager through it.
     */
    public interface ResultCallback {
        void onResult(boolean loadNext);
    }

    /**
     * Static form of checkGameUpdate used from the confirm listener in showAutoUpdateDialog.
     */
    public static void checkGameUpdateStatic(AdPopupManager manager, Activity activity, boolean showManager, ResultCallback callback) {
        manager.checkGameUpdate(activity, showManager, callback);
    }

    /**
     * Sends the installed APK list to GameApi and, if updates exist and checking is still enabled,
     * offers them in a GameCheckUpdateDialog. Paths with no dialog report showManager.
     */
    public final void checkGameUpdate(Activity activity, boolean showManager, ResultCallback callback) {
        List<BeanApkInfo> list = PackageUtils.getInstalledApks(activity);
        // No installed APKs means nothing to check; the hour stamp is not written in this case.
        if (list.isEmpty()) {
            callback.onResult(showManager);
            return;
        }
        // Stamped before the request, so the one-hour gate in showAutoUpdateDialog applies even
        // when the request fails.
        PreferenceStore.getInstance().setGameUpgradeMillis(System.currentTimeMillis());
        GameApi.getInstance().upgradeGames(list, activity, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                List<BeanGame> list = bean.getData().getList();
                if (list == null || list.isEmpty()) {
                    callback.onResult(showManager);
                    return;
                }
                // Read again here, so a setting turned off while the request was running
                // suppresses the dialog.
                if (PreferenceStore.getInstance().isCheckGameUpdate()) {
                    if (ActivityUtil.isDestroyed(activity)) {
                        return;
                    }
                    // Places the number of games with updates into the message.
                    String format = String.format(Locale.CHINA, activity.getString(R.string.update_game_now), list.size());
                    Dialog dialog = new GameCheckUpdateDialog(activity, format)
                            .setUserChooseGameUpdate(new GameCheckUpdateDialog.UpdateChoiceListener() {
                                @Override
                                public void onChoose(boolean autoUpdate, boolean isCheckNow) {
                                    // Choosing an option always continues the chain with true; the
                                    // autoUpdate choice is saved, and isCheckNow opens the app
                                    // manager on tab 1.
                                    callback.onResult(true);
                                    PreferenceStore.getInstance().setCheckGameUpdate(autoUpdate);
                                    if (isCheckNow) {
                                        AppManagerActivity.start(activity, 1);
                                    }
                                }
                            });
                    // Cancelling the dialog also continues the chain with true.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            callback.onResult(true);
                        }
                    });
                    dialog.show();
                } else {
                    callback.onResult(showManager);
                }
            }

            @Override
            public void onNg(int failedCode, String errMsg) {
                // Failure is treated the same as finding no updates.
                callback.onResult(showManager);
            }
        });
    }

    /**
     * Builds the per-config key from the user id and pop id; the show time, show count and
     * remind-day records read by PopupQueue are stored under it.
     */
    public String buildPopKey(BeanAdConfig config) {
        String userId = UserManager.getInstance().getUserId();
        return String.format(PopupKeys.EMPTY, userId, config.getPop_id());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
