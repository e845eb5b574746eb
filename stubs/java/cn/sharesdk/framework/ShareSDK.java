package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's platform registry: getPlatform(name) gives a platform whose client is
 * not installed here (see Platform).
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
