/*
 * Contract for anything that can be asked to scroll back to top.
 */
package scroll;

public interface TopScrollTarget {
    void backToTop();
}
