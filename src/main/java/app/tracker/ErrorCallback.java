/*
 * Reports an error as a required message plus an optional throwable.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ErrorCallback {

    void onError(@NonNull String message, @Nullable Throwable throwable);
}
