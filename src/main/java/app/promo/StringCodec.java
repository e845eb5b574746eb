package app.promo;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the ids the app sends or keeps (device ids, saved passwords) as URL-safe Base64 of their
 * UTF-8 bytes; an empty value stays empty.
 */
public class StringCodec {

    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // URL_SAFE writes - and _ in place of + and /, and NO_WRAP keeps the result on one line
        // without breaks. For example, "a" (byte 0x61) becomes "YQ==", with its padding kept.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
