/*
 * Signs requests with an RSA private key taken from a credential. transform fetches the credential
 * and builds a string from the method, URL path, Content-Sha256 and Api-Jwt-Claim headers, and
 * query parameters. It passes that string through RsaKeyedCipher with the imported key and adds an
 * SSG-Instance-Signature header made of the instance id, a colon and the signature. The signed
 * headers are read from the builder as it stands, so they must be set before this transform runs
 * to be covered.
 */
package com.velrilia.ssg.signer.core.internal.transformer;

import app.crypto.RsaKeyedCipher;

import com.velrilia.ssg.signer.core.Credential;
import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.core.Request;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.GeneralSecurityException;

public class InstanceTransformer extends UNWHeaderTransformer {

    private static final String SEPARATOR = "\n";
    private static final String JWT_CLAIM_SIGNATURE = "api-jwt-claim=";
    private static final String CONTENT_SHA256_SIGNATURE = "content-sha256=";
    private static final String SIGNATURE_SEPARATOR = ":";
    private static final String EMPTY = "";
    private static final boolean DEBUG = false;

    /**
     * Shared by all instances and created once when the class loads; a GeneralSecurityException
     * there fails class initialisation with a RuntimeException.
     */
    private static final RsaKeyedCipher RSA;

    static {
        try {
            RSA = new RsaKeyedCipher();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private final CredentialProvider credentialProvider;

    public InstanceTransformer(CredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    // Calc BASE64 RSA signature of request, using the credential key
    private String calcBase64Signature(String key, String request) {

        String signature = null;
        try {
            // The key is imported on every call. On GeneralSecurityException, an unchecked
            // exception is thrown and no header is added.
            signature = RSA.importPrivateKey(key).encrypt(request);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }

        return signature;
    }

    // Compose the string to sign
    private String composeStringToSign(Request request) {

        // For a GET to /items with no query parameters, the result is GET, /items,
        // content-sha256=<hash> and api-jwt-claim=<claim> joined by newlines, with no trailing
        // newline.
        String queryParams = extractQueryParameters(request);

        StringBuilder sb = new StringBuilder()
                .append(request.method())
                .append(SEPARATOR)
                .append(request.url().getPath())
                .append(SEPARATOR)
                .append(CONTENT_SHA256_SIGNATURE)
                .append(request.headers().get("Content-Sha256"))
                .append(SEPARATOR)
                .append(JWT_CLAIM_SIGNATURE)
                .append(request.headers().get("Api-Jwt-Claim"))
                .append(queryParams.isEmpty() ? EMPTY : SEPARATOR)
                .append(queryParams);

        return sb.toString();
    }

    @Override
    public Request.Builder transform(Request.Builder builder) {

        Credential credential = null;

        try {
            // The provider's IOException is rethrown unchecked, because transform declares no
            // checked exception.
            credential = credentialProvider.fetchCredentials();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        if (credential == null) {
            // With no credential, the builder is returned unchanged and the request goes out
            // without a signature header.
            return builder;
        }

        // Compose the string to sign and then calculate the signature
        String stringToSign = composeStringToSign(builder.build());

        String signature = calcBase64Signature(credential.getKey(), stringToSign);

        // Build instance id, and add it plus header to request
        builder.addHeader("SSG-Instance-Signature", credential.getInstanceId() + SIGNATURE_SEPARATOR + signature);

        // Returns the same builder it was given, now carrying the added header.
        return builder;
    }
}
