package com.velrilia.ssg.signer.core;

/**
 * Signs requests of a client library: converts them to {@link Request}, runs the transformer and
 * converts the result back.
 */
public abstract class RequestSigner<T> {
    private final CredentialProvider credentialProvider;
    private final RequestConverter<T> converter;
    private final Transformer transformer;

    protected RequestSigner(CredentialProvider credentialProvider, RequestConverter<T> converter,
                            Transformer transformer) {
        this.credentialProvider = credentialProvider;
        this.converter = converter;
        this.transformer = transformer;
    }

    public CredentialProvider credentialProvider() {
        return credentialProvider;
    }

    public T sign(T request) {
        final Request.Builder builder = converter.toNative(request).newBuilder();
        return converter.fromNative(transformer.transform(builder).build());
    }
}
