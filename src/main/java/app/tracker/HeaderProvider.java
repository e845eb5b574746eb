/*
 * Supplies header pairs for a given Level; the result may be null.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public interface HeaderProvider {
    @Nullable
    HashMap<String, String> getHeaders(@NonNull Level type);
}
