/*
 * Declares one operation that turns an encoded secret string back into plain text.
 */
package app.crypto;

import java.security.GeneralSecurityException;

public interface Decryptor<T> {
    String decrypt(String password) throws GeneralSecurityException;
}
