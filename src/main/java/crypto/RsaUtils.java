package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of short secrets for the server, which holds the private key.
 */
public class RsaUtils {

    /**
     * {@code data} encrypted (RSA, PKCS#1 padding) with the X.509 public key given in Base64
     * (whitespace ignored); the result in Base64.
     */
    public static String encrypt(String data, String publicKey) {
        // Every failure, including a null key or data, is thrown as IllegalStateException.
        try {
            // Whitespace and line breaks are removed first, so a PEM body pasted with its line
            // breaks still decodes.
            byte[] key = Base64.decode(publicKey.replaceAll("\\s", ""), Base64.DEFAULT);
            PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            // PKCS#1 adds 11 bytes of padding, so a 2048-bit key takes at most 245 bytes of data.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pub);
            // NO_WRAP gives one line of Base64 with no line breaks.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
