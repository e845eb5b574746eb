package app.channel;

import android.content.Context;

import app.account.ChannelHelper;

/**
 * Per-build keys of the analytics SDK, from the manifest's meta-data.
 */
public class ChannelConfig {

    /** The manifest's UMENG_APPKEY, or null when the build has none. */
    public static String getUmengKey(Context context) {
        return ChannelHelper.getMetaData(context, "UMENG_APPKEY");
    }
}
