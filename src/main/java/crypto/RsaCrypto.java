/*
 * Generates RSA key pairs and decrypts Base64 text using PKCS#1 v1.5 padding. An instance fixes
 * the algorithm. generateKeyPair builds a KeyPairHolder, whose public key can be exported as
 * Base64. decryptString decodes the Base64, runs crypt and reads the result as UTF-8. Provider
 * failures come back as null instead of exceptions.
 */
package crypto;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class RsaCrypto {
    public static final Charset CHARSET = Charset.forName("UTF-8");
    public final RsaAlgorithm algorithm;

    public enum RsaAlgorithm {
        /**
         * The key algorithm name goes to KeyPairGenerator, and the full transformation string goes
         * to Cipher.getInstance.
         */
        RSA("RSA", "RSA/ECB/PKCS1Padding");

        public final String keyAlgorithm;
        public final String cipherTransformation;

        RsaAlgorithm(String keyAlgorithm, String cipherTransformation) {
            this.keyAlgorithm = keyAlgorithm;
            this.cipherTransformation = cipherTransformation;
        }
    }

    public static class KeyPairHolder {
        public final PublicKey publicKey;
        public final PrivateKey privateKey;

        public KeyPairHolder(String keyAlgorithm, int keySize) throws NoSuchAlgorithmException {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(keyAlgorithm);
            // The key size is in bits. An unsupported size makes initialize throw
            // InvalidParameterException, an unchecked exception that tryCreate does not catch.
            keyGen.initialize(keySize);
            KeyPair pair = keyGen.genKeyPair();

            publicKey = pair.getPublic();
            privateKey = pair.getPrivate();
        }

        public static KeyPairHolder of(RsaAlgorithm algorithm, int keySize) {
            return tryCreate(algorithm, keySize);
        }

        /**
         * Returns null only when no provider offers the key algorithm.
         */
        public static KeyPairHolder tryCreate(RsaAlgorithm algorithm, int keySize) {
            try {
                return new KeyPairHolder(algorithm.keyAlgorithm, keySize);
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }

        public PrivateKey getPrivateKey() {
            return privateKey;
        }

        /**
         * @return Base64 encoded public key
         */
        public String getPublicKeyEncoded() {
            byte[] encoded = publicKey.getEncoded();

            // Passing false keeps the Base64 output on one line with no CRLF breaks.
            return Base642.encodeToString(encoded, false);
        }
    }

    public RsaCrypto(RsaAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public KeyPairHolder generateKeyPair(int keySize) {
        return KeyPairHolder.of(algorithm, keySize);
    }

    public String decryptString(Key key, String encrypted) {
        // decode returns null when the Base64 characters do not total a multiple of four. crypt
        // then skips that null entry and calls doFinal with no input.
        byte[] encryptedBytes = Base642.decode(encrypted);
        byte[] decryptedBytes = crypt(Cipher.DECRYPT_MODE, key, encryptedBytes);
        if (decryptedBytes == null) {
            return null;
        }

        return new String(decryptedBytes, CHARSET);
    }

    /**
     * Each non-null array is passed to update in order, and only doFinal's output is returned. An
     * RSA cipher buffers its update input, so together the arrays form one block. Any
     * GeneralSecurityException, such as bad padding or a wrong key, yields null.
     */
    public final byte[] crypt(int operationMode, Key key, byte[]... bytes) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm.cipherTransformation);
            cipher.init(operationMode, key);
            for (int i = 0; i < bytes.length; i++) {
                byte[] singleBytes = bytes[i];
                if (singleBytes != null) {
                    cipher.update(singleBytes);
                }
            }
            return cipher.doFinal();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
