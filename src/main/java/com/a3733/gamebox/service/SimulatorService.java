/*
 * Bound service that hands a client the main app's account, channel, configuration, device-id and
 * base-URL values through the ISimulatorServerAPI binder. Most binder methods read one value from
 * a singleton and return it unchanged. Two methods change state. loginOut runs the logout on the
 * main thread and then reports back through the caller's listener. updateSvip writes membership
 * fields into the current user and saves that user. getKeyId and from return fixed literals.
 */
package com.a3733.gamebox.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import util.PackageUtils;


import app.account.ChannelHelper;
import app.account.DeviceIds;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.SimulatorPluginMagic;
import app.account.UserManager;

import app.api.ApiConfig;

import app.clone.CachedStringProvider;

import ttad.AdManager;

import gdt.GdtAdManager;

import com.a3733.gamebox.IResponseErrorListener;
import com.a3733.gamebox.ISimulatorServerAPI;
import com.a3733.gamebox.R;
import com.a3733.gamebox.app.App;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanIndexExtra;

import java.util.List;
import java.util.stream.Collectors;
import com.blankj.utilcode.util.NetworkUtils;

public class SimulatorService extends Service {
    /**
     * Binder calls arrive on binder threads, so loginOut posts its work to this main-looper
     * handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder instance.
        return binder;
    }

    /**
     * These methods run on binder threads and may be called concurrently, so each one reads from
     * the shared singletons without holding any lock of its own.
     */
    public IBinder binder = new ISimulatorServerAPI.Stub() {

        @Override
        public String getUserId() throws RemoteException {
            return UserManager.getInstance().getUserId();
        }

        @Override
        public String getToken() throws RemoteException {
            return UserManager.getInstance().getToken();
        }

        @Override
        public boolean isLoggedIn() throws RemoteException {
            return UserManager.getInstance().isLoggedIn();
        }

        @Override
        public boolean isOfficial() throws RemoteException {
            return UserManager.getInstance().isOfficial();
        }

        @Override
        public boolean isSvip() throws RemoteException {
            return UserManager.getInstance().isSvip();
        }

        @Override
        public long getVipTime() throws RemoteException {
            return UserManager.getInstance().getSvipTime();
        }

        @Override
        public boolean isVpnUsed() throws RemoteException {
            return NetworkUtils.isUsingVPN();
        }

        @Override
        public String getChannel() throws RemoteException {
            return ChannelHelper.getInstance().getChannel();
        }

        @Override
        public String getRawChannel() throws RemoteException {
            // Unlike getChannel, the raw channel lookup needs the application context.
            return ChannelHelper.getInstance().getRawChannel(App.Companion.getInstance());
        }

        @Override
        public boolean isTestA() throws RemoteException {
            return ApiConfig.getInstance().isTestA();
        }

        @Override
        public boolean isTestC() throws RemoteException {
            return ApiConfig.getInstance().isTestC();
        }

        @Override
        public int getMainVersionCode() throws RemoteException {
            // Returns the version code of the main app package, taken from the application
            // context.
            return PackageUtils.getVersionCode(App.Companion.getInstance());
        }

        @Override
        public String getUUID() throws RemoteException {
            return PreferenceStore.getInstance().getUuid();
        }

        @Override
        public String getUUID_B() throws RemoteException {
            return PreferenceStore.getInstance().getOrCreateUuidB();
        }

        @Override
        public String getMainPkg() throws RemoteException {
            return App.Companion.getInstance().getPackageName();
        }

        @Override
        public String miuiDownloadTip() throws RemoteException {
            return IndexConfig.getInstance().getMiuiDownloadTip();
        }

        @Override
        public String getAppName() throws RemoteException {
            return App.Companion.getInstance().getResources().getString(R.string.app_name);
        }

        // Returns at once; the logout and the listener callback happen later on the main thread.
        @Override
        public void loginOut(IResponseErrorListener listener) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is a remote callback, so any Throwable from it, such as a
                        // failure when the caller has died, is caught to keep the main thread
                        // running.
                        UserManager.getInstance().logout(new UserManager.LogoutCallback() {
                            @Override
                            public void onLogout() {
                                try {
                                    if (listener != null)
                                        listener.onTokenError();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }

        @Override
        public List<String> getShareList() throws RemoteException {
            // Maps each share entry to its tag name in list order; an empty share list yields an
            // empty list.
            return IndexConfig.getInstance().getShareList().stream()
                    .map(JBeanIndexExtra.ShareBean::getTag_name).collect(Collectors.toList());
        }

        @Override
        public boolean isCustomRecdOpen() throws RemoteException {
            return PreferenceStore.getInstance().isCustomRecommend();
        }

        @Override
        public String getMediumDeviceId() throws RemoteException {
            return PreferenceStore.getInstance().getMediumDeviceId();
        }

        @Override
        public boolean isAdOpen() throws RemoteException {
            // True when either ad SDK's enabled flag is set.
            return AdManager.enabled || GdtAdManager.enabled;
        }

        @Override
        public String getImageBaseUrl() throws RemoteException {
            return ApiConfig.getInstance().getImageBaseUrl();
        }

        @Override
        public String getWebAppBaseUrl() throws RemoteException {
            return ApiConfig.getInstance().getWebAppBaseUrl();
        }

        @Override
        public String getSdkBaseUrl() throws RemoteException {
            return ApiConfig.getInstance().getSdkBaseUrl();
        }

        @Override
        public String getApiBaseUrl() throws RemoteException {
            return ApiConfig.getInstance().getApiBaseUrl();
        }

        @Override
        public String getH5BaseUrl() throws RemoteException {
            return ApiConfig.getInstance().getH5BaseUrl();
        }

        @Override
        public String getSimOperatorName() throws RemoteException {
            // Returns the provider's cached string rather than querying again.
            return CachedStringProvider.INSTANCE.getCached();
        }

        @Override
        public String getKeyId() throws RemoteException {
            // Fixed literal, returned the same on every call.
            return "wy3hl";
        }

        @Override
        public String getD() throws RemoteException {
            // Forwards to DeviceIds like the next three getters.
            return DeviceIds.getInstance().getD();
        }

        @Override
        public String getE() throws RemoteException {
            return DeviceIds.getInstance().getE();
        }

        @Override
        public String getI() throws RemoteException {
            return DeviceIds.getInstance().getI();
        }

        @Override
        public String getR() throws RemoteException {
            return DeviceIds.getInstance().getR();
        }

        @Override
        public String getV() throws RemoteException {
            return DeviceIds.getInstance().getV();
        }

        @Override
        public String getDebugKefu() throws RemoteException {
            // Reads the stored debug value from PreferenceStore and returns it as a string.
            return PreferenceStore.getInstance().getDebugIsKefu();
        }

        @Override
        public void updateSvip(boolean isOfficial, boolean isSvip, long svipTime) throws RemoteException {
            // Changes the current user object in place, copies in the manager's token and saves
            // it, so later reads through UserManager see the new membership values.
            BeanUser user = UserManager.getInstance().getCurrentUser();
            user.setToken(UserManager.getInstance().getToken());
            user.setIsOfficial(isOfficial);
            user.setIsSvip(isSvip);
            user.setSvipTime(svipTime);
            UserManager.getInstance().saveUser(user);
        }

        @Override
        public void setGameId(String gameId) throws RemoteException {
            // Stores the caller's game id in the SimulatorPluginMagic singleton.
            SimulatorPluginMagic.INSTANCE.setGameId(gameId);
        }

        @Override
        public String from() throws RemoteException {
            // Fixed literal, returned the same on every call.
            return "6";
        }
    };
}
