/*
 * Moshi-serialised request body for push registration, sent as JSON with the keys pushToken and
 * pushProvider. Both fields are final and are set only by the constructor.
 */
package com.velrilia.ssg.push.internal.api.model;

import com.squareup.moshi.Json;

public class RegistrationRequestBody {

    /**
     * RegistrationTask passes the same "FCM" value as a literal.
     */
    public static final String PUSH_PROVIDER_FCM = "FCM";

    @Json(name = "pushToken")
    public final String pushToken;

    @Json(name = "pushProvider")
    public final String pushProvider;

    public RegistrationRequestBody(String pushToken, String pushProvider) {
        this.pushToken = pushToken;
        this.pushProvider = pushProvider;
    }

    @Override
    public String toString() {
        return "RegistrationRequestBody{" +
                "pushToken='" + pushToken + '\'' +
                ", pushProvider='" + pushProvider + '\'' +
                '}';
    }
}
