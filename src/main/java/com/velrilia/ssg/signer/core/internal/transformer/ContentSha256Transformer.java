package com.velrilia.ssg.signer.core.internal.transformer;

import crypto.Base642;
import crypto.Digests;

import com.velrilia.ssg.signer.core.Request;

/**
 * Add the Content-Sha256 header to the request by calculating a SHA-256 message digest over the body and encodes the
 * hash as a Base64 string. If the request does not have a body, or is multipart/form-data, the header will be with an
 * empty string.
 */
public class ContentSha256Transformer extends UNWHeaderTransformer {

    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    @Override
    public Request.Builder transform(Request.Builder builder) {

        // Builds a snapshot only to read the body and media type. The builder itself is returned
        // with the header added.
        Request request = builder.build();

        String contentHash = calcContentSha256Base64(request);

        // Always added, even when empty, so the signed string sees an empty value instead of a
        // missing header.
        builder.addHeader("Content-Sha256", contentHash);

        return builder;
    }

    /**
     * Calc BASE64 SHA-256 hash of the body for content types other than multipart/form-data
     *
     * @param request an HTTP request
     * @return a BASE64 SHA-256 hash of request body, or an empty string
     */
    private String calcContentSha256Base64(Request request) {

        // Stays empty for no body, a zero-length body, or any media type containing
        // multipart/form-data, such as one with a boundary parameter.
        StringBuilder hashes = new StringBuilder();

        // Content-Type is not multipart/form-data
        if (request.body() != null && (request.mediaType() == null || !request.mediaType().contains(MULTIPART_FORM_DATA))) {

            // Message body
            byte[] body = request.body();

            if (body != null && body.length > 0) {
                hashes.append(Base642.encodeToString(Digests.sha256(body), false));
            }
        }

        return hashes.toString();
    }
}
