/*
 * Adds an Api-Jwt-Claim header to each request. It holds a time-stamped JsonWebToken, serialised
 * to JSON and Base64-encoded from its UTF-8 bytes.
 */
package com.velrilia.ssg.signer.core.internal.transformer;

import crypto.Base642;

import com.velrilia.ssg.signer.core.Request;
import com.velrilia.ssg.signer.core.internal.model.JsonWebToken;

import java.nio.charset.StandardCharsets;

public class JwtClaimTransformer extends UNWHeaderTransformer {

    @Override
    public Request.Builder transform(Request.Builder builder) {

        String jwt = calcJwtClaimBase64();
        builder.addHeader("Api-Jwt-Claim", jwt);

        return builder;
    }

    private static String calcJwtClaimBase64() {
        // A new token is created on every transform, so each request carries its own time stamp.
        JsonWebToken jsonWebToken = JsonWebToken.createWithTimeStamp();
        String json = jsonWebToken.toJson();

        return Base642.encodeToString(json.getBytes(StandardCharsets.UTF_8), false);
    }
}
