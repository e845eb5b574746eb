/*
 * Notified when sessions start, stop or refresh, each time with a JSON payload that may be null.
 */
package app.tracker;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface SessionCallback {
    void onStart(@Nullable JSONObject sessions);

    void onStop(@Nullable JSONObject sessions);

    void onRefresh(@Nullable JSONObject sessions);
}
