/*
 * Contract for a scrolling header that accepts a ScrollListener, sets its main header view's
 * alpha, and returns to top.
 */
package scroll;

public interface ScrollHeader {
    void setOnScrollListener(ScrollListener listener);
    void setMainHeaderViewAlpha();
    void backToTop();
}
