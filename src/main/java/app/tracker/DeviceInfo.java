/*
 * Supplies IMSI and MAC strings on request, either of which may be null.
 */
package app.tracker;

import androidx.annotation.Nullable;

public interface DeviceInfo {
    @Nullable
    String getImsi();

    @Nullable
    String getMac();
}
