package com.velrilia.ssg.signer.core;

/**
 * Clears the stored credentials, so the next signed request obtains new ones.
 */
public interface CredentialInvalidator {
    void invalidateCredentials();
}
