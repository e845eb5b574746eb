package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads values the server sends AES-encrypted (CBC, PKCS5 padding) with the build's key: Base64
 * text ({@link #decryptBase}) or hex text ({@link #decryptBytes}). A build without a key gets them
 * in the clear, as they are.
 */
public class CryptoUtil {

    /**
     * A null text or a missing or empty key returns the text unchanged; otherwise Base64 errors
     * and a wrong key throw.
     */
    public static String decryptBase(String text, byte[] key, byte[] iv) throws Exception {
        if (text == null || key == null || key.length == 0) {
            return text;
        }
        return decrypt(Base64.decode(text, Base64.DEFAULT), key, iv);
    }

    public static String decryptBytes(String text, byte[] key, byte[] iv) throws Exception {
        if (text == null || key == null || key.length == 0) {
            return text;
        }
        // Two hex digits make a byte, for example "0aff" becomes 0x0a, 0xff; an odd final digit is
        // ignored.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A non-hex pair throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return decrypt(bytes, key, iv);
    }

    private static String decrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV must be the AES block size, 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // The plaintext is read as UTF-8.
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
