/*
 * Forwards register, login, purchase, user-id and custom events to the TrackingSdk class by
 * calling its methods through reflection. The constructor runs loadSdk, which creates an SDK
 * object only when the remote tracking config exists, is open and has an app key. Otherwise
 * sdkInstance stays null, findMethod returns null, and every report method does nothing. Each
 * report method builds a string-keyed map from the TrackingKeys names and invokes the SDK method
 * with a context and that map, logging and swallowing failures. loadSdk runs only from the
 * constructor, so the shared instance checks the config once.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.c3733.sdk.tracking.TrackingSdk;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报工具类
 */
public class TrackingReporter {

    public static final String TAG = "TrackingSdk";

    public static volatile TrackingReporter instance;

    public Class<?> sdkClass;
    public Object sdkInstance;
    /**
     * Keyed by method name only; entries are added on the first successful lookup and never
     * removed.
     */
    public HashMap<String, Method> methodCache = new HashMap<>();

    /**
     * Method names passed to findMethod and map keys used by the report methods; renaming one
     * changes what the SDK is asked for.
     */
    public static class TrackingKeys {
        public static final String SDK_CLASS = "com.c3733.sdk.tracking.TrackingSdk";

        public static final String METHOD_INIT = "init";
        public static final String METHOD_REGISTER = "register";
        public static final String METHOD_LOGIN = "login";
        public static final String METHOD_PURCHASE = "purchase";
        public static final String METHOD_EVENT = "event";
        public static final String METHOD_SET_USER_UNIQUE_ID = "setUserUniqueID";
        public static final String METHOD_IS_INIT = "isInit";

        public static final String KEY_PLATFORM = "platform";
        public static final String KEY_APP_NAME = "app_name";
        public static final String KEY_APP_KEY = "app_key";
        public static final String KEY_CHANNEL = "channel";
        public static final String KEY_IS_DEBUG = "is_debug";

        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_WAY = "way";

        public static final String KEY_TYPE = "type";
        public static final String KEY_NAME = "name";
        public static final String KEY_ID = "id";
        public static final String KEY_PAY_WAY = "pay_way";
        public static final String KEY_NUMBER = "number";
        public static final String KEY_CURRENCY = "currency";
        public static final String KEY_AMOUNT = "amount";
        public static final String KEY_IS_SUCCESS = "is_success";

        public static final String KEY_ACTION = "action";
        public static final String KEY_CONTENT = "content";
    }

    /**
     * Double-checked locking on the volatile field creates one instance even when several threads
     * call this first.
     */
    public static TrackingReporter getInstance() {
        if (instance == null) {
            synchronized (TrackingReporter.class) {
                if (instance == null) {
                    instance = new TrackingReporter();
                }
            }
        }

        return instance;
    }

    public TrackingReporter() {
        loadSdk();
    }

    public final Method findMethod(String methodName, Class<?>... parameterTypes) {
        try {
            // Null here turns every report call into a no-op when loadSdk did not create the SDK.
            if (sdkClass == null || sdkInstance == null) return null;

            if (methodCache.containsKey(methodName)) {
                return methodCache.get(methodName);
            } else {
                // getDeclaredMethod finds methods declared on the class itself, including
                // non-public ones, which is why setAccessible follows; inherited methods are not
                // found.
                Method method = sdkClass.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                methodCache.put(methodName, method);
                Log.e(TAG, "获取到方法=" + methodName + "," + methodCache);

                return method;
            }
        } catch (Exception exception) {
            // A failed lookup is not cached, so it is retried on the next call.
            Log.e(TAG, "未找到方法=" + methodName);
            return null;
        }
    }

    /**
     * 加载统计sdk的jar包中的TrackingSdk类
     */
    public final void loadSdk() {
        try {
            // Each check returns before sdkInstance is set, which leaves the reporter disabled.
            if (IndexConfig.getInstance().getTrackingConfig() == null) {
                Log.e(TAG, "投放参数未配置");
                return;
            }

            if (!IndexConfig.getInstance().getTrackingConfig().isOpen()) {
                Log.e(TAG, "投放关闭");
                return;
            }

            if (TextUtils.isEmpty(IndexConfig.getInstance().getTrackingConfig().getAppKey())) {
                Log.e(TAG, "投放平台key未配置");
                return;
            }

            sdkClass = TrackingSdk.class;

            // Needs an accessible no-argument constructor. If this fails, sdkClass is still set,
            // but findMethod also checks sdkInstance.
            sdkInstance = sdkClass.newInstance();
        } catch (Exception exception) {
            Log.e(TAG, "未找到类=TrackingSdk，请先导入3733_tracking.jar包");
        }
    }

    public void initialize(Context context) {
        // The config getters below run only when the method exists, which means loadSdk already
        // found a config with an app key.
        Method method = findMethod(TrackingKeys.METHOD_INIT, Context.class, Map.class);
        if (method != null) {
            try {
                Map<String, Object> param = new HashMap<>();
                param.put(TrackingKeys.KEY_PLATFORM, IndexConfig.getInstance().getTrackingConfig().getPlatform());
                param.put(TrackingKeys.KEY_APP_KEY, IndexConfig.getInstance().getTrackingConfig().getAppKey());
                param.put(TrackingKeys.KEY_CHANNEL, ChannelHelper.getInstance().getChannel());
                // Debug is true whenever any non-empty test mode value is stored.
                param.put(TrackingKeys.KEY_IS_DEBUG, !TextUtils.isEmpty(PreferenceStore.getInstance().getTestMode()));
                // Exceptions thrown inside the SDK arrive wrapped in InvocationTargetException and
                // are only logged below.
                method.invoke(sdkInstance, context, param);
            } catch (Exception exception) {
                Log.e(TAG, "init error");
                exception.printStackTrace();
            }
        }
    }

    public void reportRegister(Context context, String user_id, String way) {
        Method method = findMethod(TrackingKeys.METHOD_REGISTER, Context.class, Map.class);
        if (method != null) {
            try {
                Map<String, Object> param = new HashMap<>();
                param.put(TrackingKeys.KEY_USER_ID, user_id);
                // Values go in as given; HashMap accepts null values, so a null way is passed on
                // unchanged.
                param.put(TrackingKeys.KEY_WAY, way);
                method.invoke(sdkInstance, context, param);
            } catch (Exception exception) {
                Log.e(TAG, "register report error");
                exception.printStackTrace();
            }
        }
    }

    public void reportLogin(Context context, String user_id) {
        Method method = findMethod(TrackingKeys.METHOD_LOGIN, Context.class, Map.class);
        if (method != null) {
            try {
                Map<String, Object> param = new HashMap<>();
                param.put(TrackingKeys.KEY_USER_ID, user_id);
                method.invoke(sdkInstance, context, param);
            } catch (Exception exception) {
                Log.e(TAG, "login report error");
                exception.printStackTrace();
            }
        }
    }

    public void reportPurchase(Context context, String type, String name, String id,
                           int number, String pay_way, String currency, boolean is_success, int amount) {
        // Purchases are dropped with a log when there is no current user, before any SDK lookup.
        if (UserManager.getInstance().getCurrentUser() == null) {
            Log.e(TAG, "purchase report error, user close");
            return;
        }
        Method method = findMethod(TrackingKeys.METHOD_PURCHASE, Context.class, Map.class);
        if (method != null) {
            try {
                Map<String, Object> param = new HashMap<>();
                param.put(TrackingKeys.KEY_TYPE, type);
                param.put(TrackingKeys.KEY_ID, id);
                param.put(TrackingKeys.KEY_NAME, name);
                // number, is_success and amount are autoboxed to Integer and Boolean in the map,
                // not converted to strings.
                param.put(TrackingKeys.KEY_NUMBER, number);
                param.put(TrackingKeys.KEY_PAY_WAY, pay_way);
                param.put(TrackingKeys.KEY_CURRENCY, currency);
                param.put(TrackingKeys.KEY_IS_SUCCESS, is_success);
                param.put(TrackingKeys.KEY_AMOUNT, amount);
                method.invoke(sdkInstance, context, param);
            } catch (Exception exception) {
                Log.e(TAG, "purchase report error");
                exception.printStackTrace();
            }
        }
    }

    public void setUserUniqueId(Context context, String user_id) {
        Method method = findMethod(TrackingKeys.METHOD_SET_USER_UNIQUE_ID, Context.class, Map.class);
        if (method != null) {
            try {
                Map<String, Object> param = new HashMap<>();
                param.put(TrackingKeys.KEY_USER_ID, user_id);
                // Same map shape as reportLogin; only the invoked SDK method differs.
                method.invoke(sdkInstance, context, param);
            } catch (Exception exception) {
                Log.e(TAG, "setUserUniqueID report error");
                exception.printStackTrace();
            }
        }
    }

    public void reportEvent(Context context, String action, String name, String content) {
        Method method = findMethod(TrackingKeys.METHOD_EVENT, Context.class, Map.class);
        if (method != null) {
            try {
                Map<String, Object> param = new HashMap<>();
                param.put(TrackingKeys.KEY_ACTION, action);
                param.put(TrackingKeys.KEY_NAME, name);
                param.put(TrackingKeys.KEY_CONTENT, content);

                method.invoke(sdkInstance, context, param);
            } catch (Exception exception) {
                // The log includes the action so failing event types can be told apart.
                Log.e(TAG, action + " event report error");
                exception.printStackTrace();
            }
        }
    }
}
