package app.promo;

import android.text.TextUtils;

import app.account.ChannelHelper;

import com.blankj.utilcode.util.Utils;

/**
 * The QQ and WeChat app ids of this build, from the manifest's meta-data (QQ_APP_ID, WX_APP_ID);
 * empty when the build has none.
 */
public class WxConfig {

    /**
     * One shared instance; each getter reads the manifest again on every call.
     */
    private static final WxConfig INSTANCE = new WxConfig();

    public static WxConfig getInstance() {
        return INSTANCE;
    }

    public String getWxAppId() {
        return read("WX_APP_ID");
    }

    public String getQqAppId() {
        return read("QQ_APP_ID");
    }

    /** The WeChat app id, which the WeChat api is registered under. */
    public String getAppId() {
        return getWxAppId();
    }

    private String read(String key) {
        String value = ChannelHelper.getMetaData(Utils.getApp(), key);
        // A missing or empty meta-data value comes back as "", never null.
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
