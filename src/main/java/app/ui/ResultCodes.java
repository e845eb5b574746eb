/*
 * Defines three distinct integer constants, 1001 to 1003, for callers to compare.
 */
package app.ui;

public class ResultCodes {

    public interface Codes {
        int CODE_FIRST = 1001;
        int CODE_SECOND = 1002;
        int CODE_THIRD = 1003;
    }

}
