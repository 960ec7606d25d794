/*
 * Decrypts Base64 RSA text with a stored key pair. The builder's single step, withKeyPair, returns
 * the finished Decryptor.
 */
package app.security;

import app.crypto.RsaKeyedCipher;

import java.security.GeneralSecurityException;
import java.security.KeyPair;

/**
 * Decrypts Base64 RSA (PKCS#1) cipher text with a key pair:
 * {@code Decryptor.builder().withKeyPair(keyPair).decrypt(text)}.
 */
public final class Decryptor {
    private final KeyPair keyPair;

    private Decryptor(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String decrypt(String encrypted) throws GeneralSecurityException {
        // Each call builds a new RsaKeyedCipher around the key pair, so the Decryptor keeps
        // nothing but the pair between calls. Failures are thrown to the caller.
        return new RsaKeyedCipher().setKeyPair(keyPair).decrypt(encrypted);
    }

    public static final class Builder {
        public Decryptor withKeyPair(KeyPair keyPair) {
            return new Decryptor(keyPair);
        }
    }
}
