/*
 * Adds encoding and a key pair setter, which returns the cipher for chaining, to decryption.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyPair;

public interface KeyedCipher extends Decryptor<KeyedCipher> {
    String encrypt(String password) throws GeneralSecurityException;

    KeyedCipher setKeyPair(KeyPair key);
}
