package com.velrilia.ssg.signer.provider.api.model;

import com.squareup.moshi.Json;

/**
 * Reply to app-instance registration and rotation:
 * {"appInstance": {"appInstanceId": "...", "encryptedSecret": "...", "secretExpiresAt": 1700000000000}}.
 * The secret is RSA-encrypted (PKCS#1) to the public key of the request, Base64 encoded.
 */
public class AppInstanceResponse {

    @Json(name = "appInstance")
    private AppInstance appInstance;

    public AppInstance getAppInstance() {
        return appInstance;
    }

    public static class AppInstance {
        @Json(name = "appInstanceId")
        private String appInstanceId;

        @Json(name = "encryptedSecret")
        private String encryptedSecret;

        /**
         * Epoch milliseconds, or null when the secret does not expire.
         */
        @Json(name = "secretExpiresAt")
        private Long secretExpiresAt;

        public String getAppInstanceId() {
            return appInstanceId;
        }

        public String getEncryptedSecret() {
            return encryptedSecret;
        }

        public Long getSecretExpiresAt() {
            return secretExpiresAt;
        }
    }
}
