package com.velrilia.ssg.signer.okhttp;

import com.velrilia.ssg.signer.converter.okhttp.OkHttpRequestConverter;
import com.velrilia.ssg.signer.core.CredentialInvalidator;
import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.core.RequestSigner;
import com.velrilia.ssg.signer.core.TransformerFactory;
import com.velrilia.ssg.signer.provider.CredentialStore;
import com.velrilia.ssg.signer.provider.Registration;
import com.velrilia.ssg.signer.provider.RegistrationCredentialProvider;
import com.velrilia.ssg.signer.provider.RotatingCredentialProvider;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signer implementation that signs requests executed with {@link okhttp3.OkHttpClient}.
 */
public final class OkHttpSigner extends RequestSigner<Request> implements Interceptor {
    /**
     * The same provider object supplies credentials and invalidates them, so clearing through this
     * reference affects the next signed request.
     */
    private final CredentialInvalidator credentialInvalidator;

    /**
     * Private so that every instance is built through a factory that supplies a provider.
     */
    private OkHttpSigner(final CredentialProvider provider) {
        // The transformer is built from the same provider used for signing, so both use the same
        // credentials.
        super(provider, new OkHttpRequestConverter(), TransformerFactory.createSsgTransformer(provider));
        this.credentialInvalidator = provider;
    }

    /**
     * Factory method that instantiates an {@link OkHttpSigner}.
     *
     * @param registration the registration data to use
     * @param baseServiceUrl the url to the secure service gateway (used to obtain access
     *                       credentials).
     * @param credentialStore the credential store to use
     */
    public static OkHttpSigner create(final Registration registration,
                                      final String baseServiceUrl,
                                      final CredentialStore credentialStore) {
        // The store passed in is wrapped by the provider's builder; without a store the provider
        // keeps credentials only for its own lifetime.
        final CredentialProvider credentialProvider =
                new RegistrationCredentialProvider.Builder(registration, baseServiceUrl)
                        .store(credentialStore)
                        .build();
        return create(credentialProvider);
    }

    /**
     * Factory method that instantiates an {@link OkHttpSigner} that automatically handles rotating
     * credentials.
     *
     * @param registration the registration data to use
     * @param baseServiceUrl the url to the secure service gateway (used to obtain access
     *                       credentials).
     * @param credentialStore the credential store to use
     */
    public static OkHttpSigner createRotating(final Registration registration,
                                      final String baseServiceUrl,
                                      final CredentialStore credentialStore) {
        // Same wiring as create, but with the rotating provider.
        final CredentialProvider credentialProvider =
                new RotatingCredentialProvider.Builder(registration, baseServiceUrl)
                        .store(credentialStore)
                        .build();
        return create(credentialProvider);
    }

    /**
     * Factory method that instantiates an {@link OkHttpSigner} with a custom
     * {@link CredentialProvider}.
     */
    public static OkHttpSigner create(final CredentialProvider credentialProvider) {
        // Any CredentialProvider works, because it also serves as the CredentialInvalidator
        // returned by credentialInvalidator().
        return new OkHttpSigner(credentialProvider);
    }

    /**
     * Gets the credential invalidator for this signer.
     *
     * @return credential invalidator
     */
    public CredentialInvalidator credentialInvalidator() {
        return credentialInvalidator;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // Every outgoing request is signed first; only the signed copy goes down the chain, never
        // the original.
        final Request signedRequest;
        try {
            signedRequest = sign(request);
        } catch (UncheckedIOException e) {
            // A credential fetch that failed fails the call, as OkHttp expects of an interceptor.
            throw e.getCause();
        }
        return chain.proceed(signedRequest);
    }

}
