package com.velrilia.ssg.signer.provider;

import com.velrilia.ssg.signer.core.Credential;

/**
 * Keeps the app-instance credential between requests (and, for persistent stores, between runs).
 */
public interface CredentialStore {
    /**
     * The stored credential, or null.
     */
    Credential load();

    /**
     * A credential to start from when nothing is stored yet (e.g. one shipped with the app), or
     * null.
     */
    Credential loadInitial();

    void save(Credential credential);

    void clear();
}
