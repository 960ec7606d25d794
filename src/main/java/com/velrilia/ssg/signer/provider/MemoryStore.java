package com.velrilia.ssg.signer.provider;

import com.velrilia.ssg.signer.core.Credential;

/**
 * Keeps the credential in memory only, for the lifetime of the provider.
 */
class MemoryStore implements CredentialStore {
    private volatile Credential credential;

    @Override
    public Credential load() {
        return credential;
    }

    @Override
    public Credential loadInitial() {
        return null;
    }

    @Override
    public void save(Credential credential) {
        this.credential = credential;
    }

    @Override
    public void clear() {
        credential = null;
    }
}
