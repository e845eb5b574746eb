/*
 * Reports the outcome of an event by id and name: sent, saved with its data, or failed with its
 * data, where the data may be null.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface TrackCallback {

    void onSent(long id, @NonNull String name);

    void onSaved(long id, @NonNull String name, @Nullable JSONObject data);

    void onFailed(long id, @NonNull String name, @Nullable JSONObject data);
}
