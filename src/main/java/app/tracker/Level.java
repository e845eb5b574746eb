/*
 * Two levels, L0 and L1, whose value() returns the int code 0 or 1.
 */
package app.tracker;

public enum Level {
    L0(0),

    L1(1);

    public final int code;

    private Level(int value) {
        code = value;
    }

    public int value() {
        return code;
    }
}
