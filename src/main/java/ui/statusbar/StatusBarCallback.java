package ui.statusbar;

/**
 * 状态栏设置结果回调
 */
public interface StatusBarCallback {
    /**
     * Receives the colours and icon flag that StatusBarUtils.notifyCallback reads from the window.
     */
    void onResult(StatusBarParams params);
}
