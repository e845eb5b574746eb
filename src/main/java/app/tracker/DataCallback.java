/*
 * Receives a result either as JSON or as text, each possibly null.
 */
package app.tracker;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface DataCallback {
    void onJson(@Nullable JSONObject data);

    void onText(@Nullable String text);
}
