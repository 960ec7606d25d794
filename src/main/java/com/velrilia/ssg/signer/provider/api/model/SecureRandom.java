package com.velrilia.ssg.signer.provider.api.model;

import com.squareup.moshi.Json;

/**
 * Server randomness mixed into the seed of a rotation key pair: {"secureRandom": "<Base64>"}.
 */
public class SecureRandom {

    @Json(name = "secureRandom")
    private String secureRandom;

    public String getSecureRandom() {
        return secureRandom;
    }
}
