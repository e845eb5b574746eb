package app.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.a3733.gamebox.BuildInfo;
import com.blankj.utilcode.util.Utils;

/**
 * The distribution channel: the one the server assigned to this install, else the one the build was
 * packaged for (the manifest's UMENG_CHANNEL, else {@link BuildInfo#CHANNEL_NAME}).
 */
public class ChannelHelper {

    /**
     * This is the sub-channel when the build has none: a literal word, not an empty string.
     */
    public static final String EMPTY = "empty";

    private static final ChannelHelper INSTANCE = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        String channel = PreferenceStore.getInstance().getChannel();
        // A server-assigned channel wins; an empty or null one falls back to the packaged channel.
        return TextUtils.isEmpty(channel) ? getRawChannel(Utils.getApp()) : channel;
    }

    public void setChannel(String channel) {
        PreferenceStore.getInstance().setChannel(channel);
    }

    public String getRawChannel(Context context) {
        String channel = getMetaData(context, "UMENG_CHANNEL");
        return TextUtils.isEmpty(channel) ? BuildInfo.CHANNEL_NAME : channel;
    }

    /** The sub-channel the build was packaged for, or "empty". */
    public String getSubChannel(Context context) {
        String subChannel = getMetaData(context, "SUB_CHANNEL");
        return TextUtils.isEmpty(subChannel) ? EMPTY : subChannel;
    }

    /** A value of the manifest's application meta-data, or null. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-string meta-data, e.g. a numeric channel 1001, comes back as its text "1001".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives no value, the same as a missing key.
            return null;
        }
    }
}
