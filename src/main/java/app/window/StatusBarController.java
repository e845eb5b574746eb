package app.window;

/**
 * A screen whose status bar a web page may recolour or hide through {@link JsBridge}.
 */
public interface StatusBarController {

    /**
     * The colour is the text the page sent; the screen parses it.
     */
    void changeStatusBarColor(String color);

    void setStatusBarVisibility(boolean visible);
}
