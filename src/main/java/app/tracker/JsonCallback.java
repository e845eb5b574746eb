/*
 * Deprecated single-method callback that is handed a non-null JSONObject.
 */
package app.tracker;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public interface JsonCallback {
    void onJson(@NonNull JSONObject obj);
}
