package com.velrilia.ssg.signer.core;

import java.io.IOException;

/**
 * Supplies the credentials that requests are signed with.
 */
public interface CredentialProvider extends CredentialInvalidator {
    /**
     * Blocking. Returns null when no credential can be had.
     */
    Credential fetchCredentials() throws IOException;

    AuthenticationMethod getAuthenticationMethod();
}
