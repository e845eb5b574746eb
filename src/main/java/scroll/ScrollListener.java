/*
 * Callback for scroll updates, given a float offset and an int accumulation.
 */
package scroll;

public interface ScrollListener {
    void onScroll(float offset, int accumulation);
}
