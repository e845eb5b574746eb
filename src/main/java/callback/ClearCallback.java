package callback;

public interface ClearCallback {
    /**
     * Called once something has been cleared; it carries no result.
     */
    void onClear();
}
