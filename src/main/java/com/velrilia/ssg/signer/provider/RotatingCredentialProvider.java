/*
 * Supplies app-instance credentials and replaces them before they expire. fetchCredentials reads
 * the shared CredentialStore and takes the store's monitor only when rotation is due. Rotation
 * fetches server randomness, builds a key pair, signs the public key with the current secret,
 * posts the rotate request, decrypts the returned secret and saves it. The Builder wires a
 * Retrofit RotatorService over an OkHttp client. That client's interceptor signs every call with
 * whatever credential the same store holds, without triggering rotation.
 */
package com.velrilia.ssg.signer.provider;

import okhttp3.logging.HttpLoggingInterceptor;

import app.security.Decryptor;
import app.encoding.Encodings;
import app.security.Signer;

import app.crypto.KeyUtils;

import com.velrilia.ssg.signer.common.util.Validation;
import com.velrilia.ssg.signer.core.AuthenticationMethod;
import com.velrilia.ssg.signer.core.Credential;
import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.core.Transformer;
import com.velrilia.ssg.signer.core.TransformerFactory;
import com.velrilia.ssg.signer.provider.api.RotatorService;
import com.velrilia.ssg.signer.provider.api.model.AppInstanceRequest;
import com.velrilia.ssg.signer.provider.api.model.AppInstanceResponse;
import com.velrilia.ssg.signer.provider.api.model.SecureRandom;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.moshi.MoshiConverterFactory;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RotatingCredentialProvider implements CredentialProvider {
    /**
     * 24 hours is 86,400,000 ms; a credential whose expiry falls inside this window is rotated
     * early.
     */
    private static final Long ROTATE_MARGIN = TimeUnit.HOURS.toMillis(24);

    private final Registration registration;
    private final RotatorService rotatorService;
    /**
     * A single instance is shared with the request-signing transformer built in Builder.build. Its
     * monitor serialises rotation against invalidateCredentials.
     */
    private final CredentialStore credentialStore;

    JsonAdapter<AppInstanceRequest> jsonAdapter;

    /**
     * Only builds the call; the caller executes it. The Base64 public key is signed with the
     * hex-decoded key of the existing credential, so that credential must be non-null.
     * AppInstanceRequest.build rejects a zero tenant id, and this rejection is not among the
     * exceptions the caller catches.
     */
    private Call<AppInstanceResponse> createRotateCall(Credential existingCredential, KeyPair keyPair) throws GeneralSecurityException {
        byte[] publicKeyBytes = keyPair.getPublic().getEncoded();
        String publicKeyBase64 = Encodings.BASE64.encode(publicKeyBytes);

        byte[] secretBytes = Encodings.HEX.decode(existingCredential.getKey());
        String signature = Signer.builder()
                .withKey(secretBytes)
                .sign(publicKeyBase64);

        AppInstanceRequest appInstanceRequest = new AppInstanceRequest.Builder()
                .setTenantId(registration.getTenantIdentifier())
                .setOsType(registration.getOsType())
                .setPublicKeyBase64(publicKeyBase64)
                .setHardwareId(registration.getHardwareDescription())
                .setPublicKeySignature(signature)
                .build();

        return rotatorService.rotateAppInstanceSecret(appInstanceRequest);
    }

    /**
     * Makes two blocking HTTP calls in sequence. Returns null when either response is
     * unsuccessful, and throws IOException on transport or crypto failure.
     */
    private Credential fromNetworkSync(Credential existingCredential) throws IOException {
        try {
            Response<SecureRandom> secureRandomEnvelope = rotatorService.getSecureRandom().execute();

            if (!secureRandomEnvelope.isSuccessful()) {
                return null;
            }

            SecureRandom secureRandom = secureRandomEnvelope.body();
            if (secureRandom == null) {
                // Unlike a non-2xx status, a successful response with no body counts as an error,
                // not as a null result.
                throw new IOException("secure random missing");
            }

            // The key pair seed is locally generated randomness mixed with the server's random value
            byte[] serverRandom = Encodings.BASE64.decode(secureRandom.getSecureRandom());
            // The seed is at least 32 bytes. With 16 server bytes, the seed is 32 bytes: the first
            // 16 are mixed with server bytes and the last 16 stay purely local. With 48 server
            // bytes, all 48 seed bytes are mixed.
            byte[] seed = new byte[Math.max(serverRandom.length, 32)];
            new java.security.SecureRandom().nextBytes(seed);
            for (int i = 0; i < serverRandom.length; i++) {
                seed[i] ^= serverRandom[i];
            }
            KeyPair keyPair = KeyUtils.generateKeyPair(seed);

            Response<AppInstanceResponse> appInstanceResponseEnvelope = createRotateCall(existingCredential, keyPair).execute();
            // A missing rotate body counts as a soft failure (null), whereas a missing
            // securerandom body throws.
            if (!appInstanceResponseEnvelope.isSuccessful() || appInstanceResponseEnvelope.body() == null) {
                return null;
            }

            AppInstanceResponse.AppInstance appInstance = appInstanceResponseEnvelope
                    .body().getAppInstance();
            // Only the holder of this key pair's private half can recover the new secret sent by
            // the server.
            String decryptedSecret = Decryptor.builder()
                    .withKeyPair(keyPair)
                    .decrypt(appInstance.getEncryptedSecret());

            return new Credential(appInstance.getAppInstanceId(), decryptedSecret, appInstance.getSecretExpiresAt());
        }
        catch (IOException | GeneralSecurityException e) {
            // Both exception kinds reach callers as a single IOException, with the cause kept.
            throw new IOException("Could not retrieve credentials", e);
        }
    }

    /**
     * A null credential never rotates, because signing needs an existing key. A null expiry always
     * rotates. Example: now=1,000,000,000 and expiresAt=1,050,000,000 gives
     * 1,050,000,000−86,400,000=963,600,000 < now, so it rotates.
     */
    private boolean shouldRotate(Credential credential) {
        return credential != null && (credential.getExpiresAt() == null
                || credential.getExpiresAt()- ROTATE_MARGIN < System.currentTimeMillis());
    }

    @Override
    public Credential fetchCredentials() throws IOException {
        Credential credential = credentialStore.load();
        // Fast path: a stored credential that is not near expiry is returned without the rotation
        // block (CredentialMemoryCache.load holds the store's monitor only while it reads).
        if (credential == null || shouldRotate(credential)) {
            // Threads waiting here re-read the store once they get the lock, so a rotation
            // completed meanwhile is reused, not repeated.
            synchronized (credentialStore) {
                // Recheck - another thread may have updated our credentials already
                credential = credentialStore.load();

                if (credential == null) {
                    // After invalidateCredentials, or before any save, the starting credential
                    // comes from loadInitial. If that credential is already near expiry, it is
                    // rotated right away.
                    credential = credentialStore.loadInitial();
                }

                if (shouldRotate(credential)) {
                    // If rotation returns null, the caller gets null, while the store keeps its
                    // previous value.
                    credential = fromNetworkSync(credential);

                    if (credential != null) {
                        // Only a credential from a successful rotation is saved.
                        credentialStore.save(credential);
                    }
                }
            }
        }

        // Returns null when neither load nor loadInitial yields a credential, or when rotation
        // fails.
        return credential;
    }

    @Override
    public AuthenticationMethod getAuthenticationMethod() {
        return AuthenticationMethod.APP_INSTANCE;
    }

    @Override
    public void invalidateCredentials() {
        // Taking the same monitor means clear never interleaves with a rotation in progress; the
        // next fetch falls back to loadInitial.
        synchronized (credentialStore) {
            credentialStore.clear();
        }
    }

    /**
     * Only the Builder creates instances.
     */
    private RotatingCredentialProvider(Registration registration, RotatorService rotatorService, CredentialStore credentialStore) {
        this.registration = registration;
        this.rotatorService = rotatorService;
        this.credentialStore = credentialStore;
        this.jsonAdapter = new Moshi.Builder().build().adapter(AppInstanceRequest.class);
    }

    /**
     * Registration and base URL are required; debug logging and a custom store are optional and
     * are read only by build().
     */
    public static final class Builder {
        private final Registration registration;
        private final String baseUrl;
        private boolean debug;
        private CredentialStore credentialStore;

        public Builder(Registration registration, String baseUrl) {
            Validation.checkNotNull("Registration data cannot be null", registration);
            // Retrofit resolves relative paths such as "appinstance/rotate" against this URL,
            // which is why the trailing "/" is required.
            checkBaseUrl(baseUrl);

            this.registration = registration;
            this.baseUrl = baseUrl;
        }

        private void checkBaseUrl(String baseUrl) {
            Validation.checkNotNullOrEmpty("Base URL must be set", baseUrl);
            if (!baseUrl.endsWith("/")) {
                throw new IllegalArgumentException("Base URL must end with a /");
            }
        }

        public RotatingCredentialProvider build() {
            // Without a store, a MemoryStore is used; a given store is wrapped in
            // CredentialMemoryCache. The provider and the transformer below both use the resulting
            // instance.
            if (credentialStore == null) {
                credentialStore = new MemoryStore();
            }
            else {
                credentialStore = new CredentialMemoryCache(credentialStore);
            }

            // This credential source only reads the store, so signing the rotator's own calls
            // never starts another rotation.
            Transformer transformer = TransformerFactory.createSsgTransformer(new CredentialProvider() {
                @Override
                public Credential fetchCredentials() throws IOException {
                    Credential credential = credentialStore.load();
                    return credential != null ? credential : credentialStore.loadInitial();
                }

                @Override
                public AuthenticationMethod getAuthenticationMethod() {
                    return AuthenticationMethod.APP_INSTANCE;
                }

                @Override
                public void invalidateCredentials() {

                }
            });

            TransformerInterceptor transformerInterceptor = new TransformerInterceptor(transformer);

            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            // Added before the logger, so the logger sees the request after signing.
            httpClientBuilder.addInterceptor(transformerInterceptor);
            if (debug) {
                // Body-level logging is on only if debug(true) was called before build().
                httpClientBuilder.addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            OkHttpClient httpClient = httpClientBuilder.build();

            Moshi moshi = new Moshi.Builder().build();

            RotatorService service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .client(httpClient)
                    .build()
                    .create(RotatorService.class);

            // The returned provider and its RotatorService share the credentialStore chosen above.
            return new RotatingCredentialProvider(registration, service, credentialStore);
        }

        /*
         * Enable debug mode. Requests and responses are logged with their bodies.
         */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /*
         * Provide a credential store.
         */
        public Builder store(CredentialStore credentialStore) {
            this.credentialStore = credentialStore;
            return this;
        }
    }
}
