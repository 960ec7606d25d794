/*
 * Supplies app-instance credentials. It returns a stored credential when one exists, and otherwise
 * registers once with the gateway over Retrofit and saves the result. The registration request
 * carries the public half of a key pair made in the constructor, plus a header built as developer
 * key, ":" and a Base642 HMAC of that public key keyed by the developer secret. The gateway
 * returns the secret encrypted, and the matching private key, held only in this object, decrypts
 * it. fetchCredentials and invalidateCredentials lock on the store's monitor so that registration,
 * saving and clearing never interleave.
 */
package com.velrilia.ssg.signer.provider;

import crypto.Base642;
import crypto.Digests;
import crypto.RsaCrypto;

import com.velrilia.ssg.signer.common.util.Validation;
import com.velrilia.ssg.signer.core.AuthenticationMethod;
import com.velrilia.ssg.signer.core.Credential;
import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.core.Transformer;
import com.velrilia.ssg.signer.core.TransformerFactory;
import com.velrilia.ssg.signer.provider.api.RegistrationService;
import com.velrilia.ssg.signer.provider.api.model.AppInstanceRequest;
import com.velrilia.ssg.signer.provider.api.model.AppInstanceResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.squareup.moshi.Moshi;

/**
 * Credential provider that registers a new app instance to a secure service gateway.
 */
public class RegistrationCredentialProvider implements CredentialProvider {
    /**
     * Separates the developer key from the signature in the header value.
     */
    private static final String SIGNATURE_SEPARATOR = ":";

    private final CredentialStore credentialStore;
    private final RsaCrypto encryptionHelper;
    /**
     * Made once in the constructor. The public key is sent at registration and the private key
     * decrypts the returned secret, so only this provider instance can decrypt the secret its own
     * request produced.
     */
    private final RsaCrypto.KeyPairHolder keys;

    private final RegistrationService registrationService;
    /**
     * Built on the first network fetch and then reused for retries, so registration data is read
     * only once.
     */
    private Call<AppInstanceResponse> appInstanceResponseCall = null;
    /**
     * Set to null once the call is built, so the developer secret is not kept after use.
     */
    private Registration registration;

    /**
     * Returns the keyed digest of data, computed by Digests.hmacString, as Base642 text.
     */
    private String calcBase64HmacSha256(final String key, final String data) {
        byte[] bytes = null;
        try {
            bytes = Digests.hmacString(key, data);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return Base642.encodeToString(bytes, false);
    }

    private String composeApiDevKeyHeader(String apiDevKey, String apiDevSecret) {
        final String publicKeyBase64 = keys.getPublicKeyEncoded();
        final String signature = calcBase64HmacSha256(apiDevSecret, publicKeyBase64);
        // The capacity is the exact result length. For example, key "k1" and signature "s" give
        // "k1:s", which is 4 characters.
        final StringBuilder builder = new StringBuilder(apiDevKey.length() + SIGNATURE_SEPARATOR.length() + signature.length());
        builder.append(apiDevKey);
        builder.append(SIGNATURE_SEPARATOR);
        builder.append(signature);
        return builder.toString();
    }

    private Call<AppInstanceResponse> createAuthCall(Registration registration) {
        final AppInstanceRequest authRequest = new AppInstanceRequest.Builder()
                .setTenantId(registration.getTenantIdentifier())
                .setOsType(registration.getOsType())
                .setPublicKeyBase64(keys.getPublicKeyEncoded())
                .setHardwareId(registration.getHardwareDescription())
                .build();
        final String apiDevKeyHeader = composeApiDevKeyHeader(registration.getDeveloperKey(),
                registration.getDeveloperSecret());
        return registrationService.createAppInstanceId(apiDevKeyHeader, authRequest);
    }

    private Credential fromNetworkSync() throws IOException {
        try {
            // On the first call only, the call is built from the registration data, which then no
            // longer exists here.
            if (appInstanceResponseCall == null) {
                appInstanceResponseCall = createAuthCall(registration);
                registration = null;
            }
            // A Retrofit Call can be executed only once, so a retry runs a clone that carries the
            // same request.
            Call<AppInstanceResponse> executionCall = appInstanceResponseCall.isExecuted() ?
                    appInstanceResponseCall.clone() : appInstanceResponseCall;
            final Response<AppInstanceResponse> response = executionCall.execute();
            // A non-2xx response gives null, so fetchCredentials saves nothing and returns null.
            if (response.isSuccessful()) {
                final AppInstanceResponse resolvedResponse = response.body();
                final AppInstanceResponse.AppInstance instance = resolvedResponse.getAppInstance();
                final PrivateKey privateKey = keys.getPrivateKey();
                final String encryptedSecret = instance.getEncryptedSecret();
                final String decryptedSecret = encryptionHelper.decryptString(privateKey,
                        encryptedSecret);
                // Failure to decrypt is reported as an IOException instead of returning a
                // credential with no secret.
                if (decryptedSecret == null) {
                    throw new IOException("Could not decrypt the app instance secret");
                }
                return new Credential(instance.getAppInstanceId(), decryptedSecret);

            } else {
                return null;
            }
        } catch (IOException e) {
            // Every IOException, including the decryption failure above, is wrapped with the host
            // of the registration request.
            throw new IOException("Could not retrieve credentials from " + appInstanceResponseCall.request().url().host(), e);
        }
    }

    @Override
    public Credential fetchCredentials() throws IOException {
        Credential cached;
        try {
            // First try the store outside the registration block (CredentialMemoryCache.load
            // holds the store's monitor only while it reads)
            cached = credentialStore.load();
        } catch (Throwable error) {
            throw new IOException("Unable to load credentials", error);
        }
        if (cached != null) return cached;
        // Only one thread at a time gets past here. A thread that waited reloads the store and
        // finds the credential the first thread saved, so registration runs once.
        synchronized (credentialStore) {
            cached = credentialStore.load();
            if (cached != null) return cached;
            cached = fromNetworkSync();
            if (cached != null) {
                credentialStore.save(cached);
            }
            return cached;
        }
    }

    @Override
    public AuthenticationMethod getAuthenticationMethod() {
        return AuthenticationMethod.APP_INSTANCE;
    }

    @Override
    public void invalidateCredentials() {
        // Uses the same monitor as fetchCredentials, so a clear cannot land between a registration
        // and its save.
        synchronized (credentialStore) {
            credentialStore.clear();
        }
    }

    /**
     * Builder for the {@link RegistrationCredentialProvider}.
     */
    public static final class Builder {
        private final String baseUrl;
        private final Registration registration;

        private CredentialStore credentialStore;
        private boolean debug;

        public Builder(final Registration registration, final String baseEndpoint) {
            Validation.checkNotNull("Registration data cannot be null", registration);
            checkBaseUrl(baseEndpoint);
            this.registration = registration;
            this.baseUrl = baseEndpoint;
        }

        private void checkBaseUrl(final String baseUrl) {
            Validation.checkNotNullOrEmpty("Base URL must be set", baseUrl);
            // The endpoint paths of RegistrationService resolve against this base, and a missing
            // trailing slash is rejected here at build time.
            if (!baseUrl.endsWith("/")) {
                throw new IllegalArgumentException("Base URL must end with a /");
            }
        }

        /**
         * Builds the RegistrationCredentialProvider.
         */
        public RegistrationCredentialProvider build() {
            // Every registration request passes through the content-SHA256 transformer before it
            // is sent.
            final Transformer transformer = TransformerFactory.createContentSha256Transformer();
            final TransformerInterceptor interceptor = new TransformerInterceptor(transformer);

            final OkHttpClient.Builder credentialClientBuilder = new OkHttpClient.Builder();
            credentialClientBuilder.addInterceptor(interceptor);

            // BODY level logs full request and response bodies, including the public key and the
            // encrypted secret.
            if (this.debug) {
                final HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
                logger.setLevel(HttpLoggingInterceptor.Level.BODY);
                credentialClientBuilder.addInterceptor(logger);
            }

            final OkHttpClient httpClient = credentialClientBuilder.build();
            final Moshi moshi = new Moshi.Builder().build();
            final RegistrationService registrationService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .client(httpClient)
                    .build()
                    .create(RegistrationService.class);

            // Without a store, credentials live only in memory. A given store is wrapped in
            // CredentialMemoryCache, whose load fetchCredentials relies on outside its lock.
            if (credentialStore == null) {
                credentialStore = new MemoryStore();
            } else {
                credentialStore = new CredentialMemoryCache(credentialStore);
            }

            return new RegistrationCredentialProvider(registration, registrationService, credentialStore);
        }

        /**
         * Set to true to enable HTTP body logging.
         */
        public Builder debug(final boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Set a custom credential store.
         */
        public Builder store(final CredentialStore credentialStore) {
            this.credentialStore = credentialStore;
            return this;
        }
    }

    private RegistrationCredentialProvider(
            final Registration registration,
            final RegistrationService registrationService,
            final CredentialStore credentialStore) {
        this.registration = registration;
        this.registrationService = registrationService;
        this.credentialStore = credentialStore;
        this.encryptionHelper = new RsaCrypto(RsaCrypto.RsaAlgorithm.RSA);
        // The key pair is generated here, so every build() produces a provider with its own key
        // pair.
        this.keys = encryptionHelper.generateKeyPair(2048);
    }
}
