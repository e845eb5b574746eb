/*
 * Delivers a ResultValue wrapping one nullable string to onResult, which may be called on any
 * thread, so implementations cannot assume the main thread.
 */
package app.tracker;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultCallback {

    @AnyThread
    void onResult(@NonNull ResultValue resultValue);

    /**
     * Immutable holder whose single string may be null.
     */
    final class ResultValue {
        @Nullable
        public final String value;
        public ResultValue(@Nullable String value) {
            this.value = value;
        }
    }
}
