/*
 * Computes HMAC-SHA256 tags and SHA-256 hashes through the standard Java security APIs. String
 * keys and values become UTF-8 bytes, and then hmacBytes does the work for both string forms. If
 * the platform lacks the algorithm, the methods return null rather than throwing.
 */
package crypto;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Digests {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public static byte[] hmacString(String key, String value) throws InvalidKeyException {
        return hmac(key, value.getBytes(CHARSET));
    }

    public static byte[] hmac(String key, byte[]... bytes) throws InvalidKeyException {
        return hmacBytes(key.getBytes(CHARSET), bytes);
    }

    public static byte[] hmacBytes(byte[] keyBytes, byte[]... valueBytes) throws InvalidKeyException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "HmacSHA256");

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKeySpec);

            // Arrays go to a single Mac in argument order, so the tag covers their concatenation,
            // for example hmac(k, a, b) equals hmac(k, a followed by b).
            for (int i = 0; i < valueBytes.length; i++) {
                byte[] singleBytes = valueBytes[i];
                // Null entries are skipped, so hmac(k, a, null, b) gives the same tag as hmac(k,
                // a, b).
                if (singleBytes != null) {
                    mac.update(singleBytes);
                }
            }

            return mac.doFinal();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static byte[] sha256(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            return messageDigest.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
