package common;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Decimal entities only, such as "&#128512;"; hex forms like "&#x1F600;" are left as they are.
     */
    private static final Pattern ENTITY = Pattern.compile("&#(\\d+);");

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        // Whitespace-only text counts as blank, for example "  ".
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** Writes characters beyond the basic plane (emoji) as HTML entities such as "&#128512;". */
    public static String encode(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Walks whole code points, so an emoji is one unit, not its two surrogate chars.
        s.codePoints().forEach(cp -> {
            if (Character.isSupplementaryCodePoint(cp)) {
                // For example 😀 becomes "&#128512;"; text within the basic plane passes through
                // unchanged.
                sb.append("&#").append(cp).append(';');
            } else {
                sb.appendCodePoint(cp);
            }
        });
        return sb.toString();
    }

    /** Reverses {@link #encode}. */
    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = ENTITY.matcher(s);
        StringBuffer sb = new StringBuffer();
        // Every "&#digits;" in the text is turned back, including ones that encode never writes,
        // such as "&#65;" becoming "A".
        while (m.find()) {
            String cp;
            try {
                cp = new String(Character.toChars(Integer.parseInt(m.group(1))));
            } catch (IllegalArgumentException e) {
                cp = m.group();
            }
            // Quoted because a decoded "$" or "\" would otherwise be read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(cp));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
