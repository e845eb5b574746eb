package crypto;

import app.promo.DigestUtils;

public class Md5Utils {

    /** Lower-case hex MD5 of the bytes; "" for none. */
    public static String md5(byte[] data) {
        // MD5 gives 16 bytes, so the text is 32 hex characters.
        byte[] digest = DigestUtils.digest(data, "MD5");
        if (digest == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking keeps a negative byte positive, so -1 prints as "ff", not "ffffffff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
