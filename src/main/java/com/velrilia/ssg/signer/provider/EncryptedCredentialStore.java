package com.velrilia.ssg.signer.provider;

import android.content.Context;
import android.os.Build;

import com.velrilia.ssg.signer.core.Credential;

/**
 * A credential store that encrypts the secret with a key held in the Android Key Store before
 * handing it to a delegate store.
 */
public abstract class EncryptedCredentialStore implements CredentialStore {

    protected EncryptedCredentialStore() {
    }

    /**
     * AES-GCM with a Key Store secret key from API 23 on; before that an RSA key pair (the Key
     * Store holds no symmetric keys there).
     *
     * @param delegate where the encrypted credential is kept
     * @param context  any context; the application context is used
     * @param alias    the Key Store alias of the key
     */
    public static EncryptedCredentialStore create(CredentialStore delegate, Context context, String alias) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new AESEncryptedCredentialStore(alias, delegate, context);
        }
        return new RSAEncryptedCredentialStore(alias, delegate, context);
    }

    /**
     * Nothing is shipped with the app: the credential comes from registration.
     */
    @Override
    public Credential loadInitial() {
        return null;
    }
}
