/*
 * Records a named event with optional JSON parameters, or one built from category, action, label,
 * two long values and a JSON string.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventRecorder {
    void onEventV3(@NonNull String event_name, @Nullable JSONObject params);

    void recordEvent(@NonNull String category, @NonNull String action, String label, long value, long ext_value, String ext_json);

}
