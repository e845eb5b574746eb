/*
 * Answers the SDK's channel queries. The debug flag and version are fixed, and the app name comes
 * from resources. The AMS app id and platform id are read lazily from PreferenceStore and then
 * cached in fields.
 */
package com.tencent.qqminisdk.proxy;

import android.text.TextUtils;
import android.util.Log;

import app.account.PreferenceStore;

import com.blankj.utilcode.util.Utils;
import com.juliang.yzb.R;
import com.tencent.qqmini.minigame.external.proxy.IMiniGameChannelInfoProxy;

import java.util.Map;

public class MiniGameChannelInfoProxyImpl extends IMiniGameChannelInfoProxy {

    public String platformId;
    public String amsAppId;
    public String channelAppId;
    public String channelName;

    @Override
    public boolean isDebugVersion() {
        return false;
    }

    @Override
    public String getAmsAppId() {
        // Reads the store again while the cached value is null or empty, so an id saved later is
        // still picked up. Once non-empty it is never refreshed.
        if (TextUtils.isEmpty(amsAppId)) {
            amsAppId = PreferenceStore.getInstance().getQqMiniGameAppAmsId();
        }
        return amsAppId;
    }

    @Override
    public String getAppName() {
        return Utils.getApp().getString(R.string.app_name);
    }

    @Override
    public String getAppVersion() {
        return "6.5.9";
    }

    @Override
    public String getPlatformId() {
        // Same lazy caching as getAmsAppId; the value is logged at error level on every call.
        if (TextUtils.isEmpty(platformId)) {
            platformId = PreferenceStore.getInstance().getQqMiniGamePlatformId();
        }

        Log.e("MiniGameChannelInfo", "PlatformId=" + platformId);
        return platformId;
    }

    @Override
    public Map<String, String> getExtInfo() {
        return null;
    }
}
