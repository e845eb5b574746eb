/*
 * Static helper that hashes a byte array with a named MessageDigest algorithm. It returns null for
 * null or empty input and for an unknown algorithm. The constructor throws, so no instance can be
 * made.
 */
package app.promo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
	public DigestUtils() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	public static byte[] digest(byte[] data, String algorithm) {
		if (data == null || data.length <= 0) return null;
		try {

			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(data);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

}
