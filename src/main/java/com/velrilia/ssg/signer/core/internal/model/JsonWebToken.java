package com.velrilia.ssg.signer.core.internal.model;

import java.util.UUID;

/**
 * Claim sent in the Api-Jwt-Claim header: the time of the request (epoch seconds) and a random id,
 * so that every signed request differs.
 */
public final class JsonWebToken {
    private final long issuedAt;
    private final String id;

    private JsonWebToken(long issuedAt, String id) {
        this.issuedAt = issuedAt;
        this.id = id;
    }

    public static JsonWebToken createWithTimeStamp() {
        return new JsonWebToken(System.currentTimeMillis() / 1000L, UUID.randomUUID().toString());
    }

    public long getIssuedAt() {
        return issuedAt;
    }

    public String getId() {
        return id;
    }

    public String toJson() {
        return "{\"iat\":" + issuedAt + ",\"jti\":\"" + id + "\"}";
    }
}
