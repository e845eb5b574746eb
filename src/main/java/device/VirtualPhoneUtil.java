package device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.blankj.utilcode.util.DeviceUtils;

/** Tells whether the app runs on an emulator rather than a phone. */
public class VirtualPhoneUtil {

    /**
     * True on an emulator: the build and telephony signs of one, or no light sensor and no camera.
     * When reason is given, the sign found is appended to it.
     */
    public static boolean checkVirtualPhone(Context context, StringBuilder reason) {
        // The first sign found wins, so reason gets at most one word.
        if (DeviceUtils.isEmulator()) {
            append(reason, "build");
            return true;
        }
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        boolean noLight = sm == null || sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
        boolean noCamera = !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        // Both must be missing; a device without a camera but with a light sensor counts as a
        // phone.
        if (noLight && noCamera) {
            append(reason, "hardware");
            return true;
        }
        return false;
    }

    /**
     * reason may be null when the caller only needs the answer.
     */
    private static void append(StringBuilder reason, String sign) {
        if (reason != null) {
            reason.append(sign);
        }
    }
}
