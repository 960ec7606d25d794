package com.velrilia.ssg.signer.core.internal.transformer;

import crypto.Base642;
import crypto.Digests;

import com.velrilia.ssg.signer.core.Credential;
import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.core.Request;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.InvalidKeyException;

/**
 * Signs the request with the key of the fetched credential. The signature is inserted into the SSG-Instance-HMAC
 * header together with the instance id of the credential.
 */
public class AuthorizationTransformer extends UNWHeaderTransformer {

    private static final String SEPARATOR = "\n";
    private static final String JWT_CLAIM_SIGNATURE = "api-jwt-claim=";
    private static final String CONTENT_SHA256_SIGNATURE = "content-sha256=";
    private static final String SIGNATURE_SEPARATOR = ":";
    private static final String EMPTY = "";
    private static final boolean DEBUG = false;

    private final CredentialProvider credentialProvider;

    public AuthorizationTransformer(CredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    /**
     * Signs a compound string build from:
     * <pre>
     * HTTP method\n
     * url path\n
     * "content-sha256=" Content-Sha256 header\n
     * "api-jwt-claim=" Api-Jwt-Claim header
     * ["\n" query params string] (optional, excluded if none)
     * </pre>
     * using the secret key.
     *
     * @param builder A request to be signed
     * @return The same request builder but with the SSG-Instance-HMAC header added.
     */
    @Override
    public Request.Builder transform(Request.Builder builder) {

        // Stays null if the provider returns none. The request then leaves unsigned.
        Credential credential = null;

        try {
            credential = credentialProvider.fetchCredentials();
        } catch (IOException e) {
            // Unchecked, as transform declares no IOException; OkHttpSigner rethrows the cause,
            // so the call fails with it.
            throw new UncheckedIOException(e);
        }

        if (credential == null) {
            // No credential: the builder is returned without an SSG-Instance-HMAC header.
            return builder;
        }

        // Compose the string to sign and then calculate the HMAC signature
        String stringToSign = composeStringToSign(builder.build());

        // The string is built from a snapshot of the builder, so Content-Sha256 and Api-Jwt-Claim
        // must already be set. Otherwise they are signed as whatever headers().get returns for
        // them.
        String signature = calcBase64HmacSha256(credential.getKey(), stringToSign);

        // Add the instance id plus signature as header to the request
        builder.addHeader("SSG-Instance-HMAC", credential.getInstanceId() + SIGNATURE_SEPARATOR + signature);

        // The header value has the form instanceId:base64signature.
        return builder;
    }

    // Calc BASE64 SHA-256 hmac_hash of request, using the secret key
    private String calcBase64HmacSha256(String key, String request) {

        byte[] digest = null;
        try {
            // On InvalidKeyException, digest stays null and is still passed to encodeToString.
            digest = Digests.hmacString(key, request);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return Base642.encodeToString(digest, false);
    }

    // Compose the string to sign
    private String composeStringToSign(Request request) {

        String queryParams = extractQueryParameters(request);

        // Example without query: "GET\n/path\ncontent-sha256=\napi-jwt-claim=<token>". With a
        // query, "\n" plus the query string is appended. A null header value appends the text
        // "null".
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
                .append(queryParams.isEmpty() ? EMPTY : SEPARATOR) // SEPARATOR necessary only if query parameters
                .append(queryParams);

        return sb.toString();
    }
}
