package cn.luhaoming.libraries.base;

/**
 * Base of the screens a game's SDK opens inside the app.
 */
public abstract class BaseSdkBackActivity extends BaseSensorsDataActivity {
    /** Intent extra set to true when the screen was launched from the SDK. */
    public static final String IS_LAUNCH_FROM_SDK = "is_launch_from_sdk";
}
