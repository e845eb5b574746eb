/*
 * Receives JSON data that may be null, a flush signal, and a delay given as a long.
 */
package app.tracker;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface SyncCallback {
    void onData(@Nullable JSONObject data);

    void onFlush();

    void onDelay(long delay);
}
