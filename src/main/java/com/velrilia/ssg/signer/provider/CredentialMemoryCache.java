package com.velrilia.ssg.signer.provider;

import com.velrilia.ssg.signer.core.Credential;

/**
 * Keeps the last loaded or saved credential in memory in front of a (slower, persistent) store,
 * so that signing does not read and decrypt the store on every request.
 */
class CredentialMemoryCache implements CredentialStore {
    private final CredentialStore delegate;
    private volatile Credential cached;

    CredentialMemoryCache(CredentialStore delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized Credential load() {
        Credential credential = cached;
        if (credential == null) {
            credential = delegate.load();
            cached = credential;
        }
        return credential;
    }

    @Override
    public Credential loadInitial() {
        return delegate.loadInitial();
    }

    @Override
    public void save(Credential credential) {
        delegate.save(credential);
        cached = credential;
    }

    @Override
    public synchronized void clear() {
        cached = null;
        delegate.clear();
    }
}
