/*
 * Reads a device id that may be null and writes a non-null one.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DeviceIdStore {
    @Nullable
    String getDeviceId();

    void setDeviceId(@NonNull String deviceId);
}
