/*
 * Static helpers that build RSA and AES key material from raw bytes, looking up algorithm names
 * through CipherAlgorithm.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class KeyUtils {
    public static KeyPair generateKeyPair(final byte[] alias) throws GeneralSecurityException {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance(CipherAlgorithm.RSA.type);
        // The alias bytes seed the random source; a 3072-bit modulus makes each RSA ciphertext and
        // signature 384 bytes long.
        generator.initialize(3072, new SecureRandom(alias));
        return generator.genKeyPair();
    }

    public static PrivateKey decodePrivateKey(final byte[] key) throws GeneralSecurityException {
        final KeySpec spec = new PKCS8EncodedKeySpec(key);
        return KeyFactory.getInstance(CipherAlgorithm.RSA.type).generatePrivate(spec);
    }

    public static SecretKey createAesKey(final byte[] alias) {
        // The alias bytes are used as the key exactly as given, and AES accepts only 16, 24 or 32
        // of them.
        return new SecretKeySpec(alias, CipherAlgorithm.AES.type);
    }
}
