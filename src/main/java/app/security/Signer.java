/*
 * Signs text with HMAC-SHA256 under a fixed key and returns the digest as Base64. The builder's
 * withKey returns the finished Signer.
 */
package app.security;

import app.encoding.Encodings;
import crypto.Digests;

import java.security.GeneralSecurityException;

/**
 * HMAC-SHA256 signatures in Base64: {@code Signer.builder().withKey(key).sign(text)}.
 */
public final class Signer {
    private final byte[] key;

    private Signer(byte[] key) {
        this.key = key;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String sign(String text) throws GeneralSecurityException {
        // The text becomes bytes through Digests.CHARSET before hashing, so a verifier must encode
        // it the same way.
        return Encodings.BASE64.encode(Digests.hmacBytes(key, text.getBytes(Digests.CHARSET)));
    }

    public static final class Builder {
        public Signer withKey(byte[] key) {
            return new Signer(key);
        }
    }
}
