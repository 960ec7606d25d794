/*
 * Immutable JSON body for app-instance requests. Moshi writes each field under its @Json name, so
 * publicKeyBase64 is sent as "publicKey" and publicKeySignatureBase64 as "publicKeySignature".
 * Instances come only from the Builder. Its build() requires a non-zero tenant id and a non-empty
 * OS type and public key, while the hardware id and signature may stay null.
 */
package com.velrilia.ssg.signer.provider.api.model;

import com.velrilia.ssg.signer.common.util.Validation;

import com.squareup.moshi.Json;

public class AppInstanceRequest {

    @Json(name = "tenantId")
    private final int tenantId;

    @Json(name = "osType")
    private final String osType;

    @Json(name = "publicKey")
    private final String publicKeyBase64;

    @Json(name = "publicKeySignature")
    private final String publicKeySignatureBase64;

    @Json(name = "hardwareId")
    private final String hardwareId;

    public String getHardwareId() {
        return hardwareId;
    }

    public String getOsType() {
        return osType;
    }

    public String getPublicKeyBase64() {
        return publicKeyBase64;
    }

    public String getPublicKeySignatureBase64() {
        return publicKeySignatureBase64;
    }

    public int getTenantId() {
        return tenantId;
    }

    /**
     * Private, so the Builder's validation cannot be bypassed.
     */
    private AppInstanceRequest(int tenantId, String osType, String publicKeyBase64, String publicKeySignatureBase64, String hardwareId) {
        this.tenantId = tenantId;
        this.osType = osType;
        this.publicKeyBase64 = publicKeyBase64;
        this.publicKeySignatureBase64 = publicKeySignatureBase64;
        this.hardwareId = hardwareId;
    }

    public static class Builder {
        /**
         * The default of 0 means unset, which build() rejects.
         */
        private int tenantId;
        private String hardwareId = null;
        private String osType;
        private String publicKeyBase64;
        private String publicKeySignature = null;

        public AppInstanceRequest build() {
            // For example, a builder on which setTenantId was never called fails here.
            if (tenantId == 0) {
                throw new IllegalArgumentException("tenantId cannot be 0.");
            }

            // The OS type is checked before the public key, so when both are missing the OS type
            // is reported.
            Validation.checkNotNullOrEmpty(osType);
            Validation.checkNotNullOrEmpty(publicKeyBase64);
            // The hardware id and signature pass through unchecked and may be null.
            return new AppInstanceRequest(tenantId, osType, publicKeyBase64, publicKeySignature, hardwareId);
        }

        public Builder setHardwareId(String hardwareId) {
            this.hardwareId = hardwareId;
            return this;
        }

        public Builder setOsType(String osType) {
            this.osType = osType;
            return this;
        }

        public Builder setPublicKeyBase64(String publicKeyBase64) {
            this.publicKeyBase64 = publicKeyBase64;
            return this;
        }

        public Builder setPublicKeySignature(String publicKeySignature) {
            this.publicKeySignature = publicKeySignature;
            return this;
        }

        public Builder setTenantId(int tenantId) {
            this.tenantId = tenantId;
            return this;
        }
    }
}
