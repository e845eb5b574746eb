package listener;

/**
 * The interface has a single method, so a lambda can implement it.
 */
public interface RetryListener {
    void onRetry();
}
