package app.promo;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Sums of money amounts given as text ("10", "5.5"); text that is no number counts as 0.
 */
public class DecimalMath {

    public static BigDecimal add(String a, String b) {
        return toDecimal(a).add(toDecimal(b));
    }

    public static boolean isPositive(String value) {
        return toDecimal(value).signum() > 0;
    }

    private static BigDecimal toDecimal(String value) {
        try {
            return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
