package util;

/**
 * onDenied does nothing unless overridden, so implementing onGranted alone is enough.
 */
public interface PermissionCallback {

    /** Some or all of the permissions are granted; {@code allGranted} tells which. */
    void onGranted(boolean allGranted);

    /** None of the permissions is granted. */
    default void onDenied() {
    }
}
