package app.promo;

import android.app.Activity;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.bean.BeanClassifyCateAll;
import com.a3733.cwbgamebox.bean.BeanGameClassName;
import com.a3733.gamebox.bean.BeanUpHomeTab;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads at start what the first screens need (the home tabs, the category filters, the category
 * names) and keeps it for this run, so the screens need not wait for it again.
 */
public class PreloadManager {

    public interface Callback<T> {
        /**
         * After a failed load, data may be null.
         */
        void onResult(T data);
    }

    private static final PreloadManager INSTANCE = new PreloadManager();

    /**
     * The three loaded values are kept for the life of the process; nothing here clears them.
     */
    private List<BeanUpHomeTab.ShowInfoBean> homeTabs;
    private BeanClassifyCateAll classifyCateAll;
    private BeanGameClassName gameClassName;

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void preload(Activity activity) {
        // At start the home tabs are always fetched afresh, and the results go to no one but the
        // fields.
        getHomeTabList(activity, true, null);
        loadClassifyCateAll(activity, null);
        // A failed load leaves the class names null until preload runs again.
        GameApi.getInstance().getGameClassName(activity, new ApiCallback<BeanGameClassName>() {
            @Override
            public void onOk(BeanGameClassName bean) {
                gameClassName = bean;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
            }
        });
    }

    /** The category ids' names, once loaded; null before. */
    public BeanGameClassName getGame_class_name() {
        return gameClassName;
    }

    /**
     * Hands a copy of the home tabs to the callback: the kept ones unless {@code refresh} or none
     * are kept yet; after a failed load the kept ones, or null.
     */
    public void getHomeTabList(Activity activity, boolean refresh, Callback<List<BeanUpHomeTab.ShowInfoBean>> callback) {
        // Callers always get a copy, so changing it leaves the kept tabs as they are.
        if (!refresh && homeTabs != null) {
            if (callback != null) {
                callback.onResult(new ArrayList<>(homeTabs));
            }
            return;
        }
        GameApi.getInstance().getTopTabs(activity, new ApiCallback<BeanUpHomeTab>() {
            @Override
            public void onOk(BeanUpHomeTab bean) {
                // A reply without data keeps the tabs from before instead of clearing them.
                if (bean != null && bean.getData() != null) {
                    homeTabs = bean.getData();
                }
                onDone();
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                onDone();
            }

            private void onDone() {
                if (callback != null) {
                    // After a failure this is the earlier tabs, or null if none were ever loaded.
                    callback.onResult(homeTabs == null ? null : new ArrayList<>(homeTabs));
                }
            }
        });
    }

    public void loadClassifyCateAll(Activity activity, Callback<BeanClassifyCateAll> callback) {
        // Once loaded, the categories are never fetched again. The callback gets the kept object
        // itself, not a copy.
        if (classifyCateAll != null) {
            if (callback != null) {
                callback.onResult(classifyCateAll);
            }
            return;
        }
        GameApi.getInstance().getAllGameCategories(activity, new ApiCallback<BeanClassifyCateAll>() {
            @Override
            public void onOk(BeanClassifyCateAll bean) {
                // A null bean keeps the field null, so the next call asks again.
                classifyCateAll = bean;
                if (callback != null) {
                    callback.onResult(bean);
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }
}
