/*
 * Moshi-mapped body of a successful registration response, with the JSON keys userId, pushToken,
 * pushProvider and tenantId in final fields. RegistrationTask reads only the response status and
 * returns its own token, not pushToken from this body.
 */
package com.velrilia.ssg.push.internal.api.model;

import com.squareup.moshi.Json;

public class RegistrationResponseBody {

    @Json(name = "userId")
    public final String userId;

    @Json(name = "pushToken")
    public final String pushToken;

    @Json(name = "pushProvider")
    public final String pushProvider;

    @Json(name = "tenantId")
    public final String tenantId;

    public RegistrationResponseBody(String userId, String pushToken, String pushProvider, String tenantId) {
        this.userId = userId;
        this.pushToken = pushToken;
        this.pushProvider = pushProvider;
        this.tenantId = tenantId;
    }

    @Override
    public String toString() {
        // The string includes all four values, the push token among them.
        return "RegistrationResponseBody{" +
                "userId='" + userId + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", pushProvider='" + pushProvider + '\'' +
                ", tenantId='" + tenantId + '\'' +
                '}';
    }
}
