package app.window;

/**
 * A screen that a web page may shrink to a floating window through {@link JsBridge}.
 */
public interface Minimizable {

    /**
     * Called at the page's request; the screen builds the floating window itself.
     */
    void minimization();
}
