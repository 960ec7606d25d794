package com.velrilia.ssg.signer.provider;

/**
 * What an app instance registers itself with: the tenant, the platform, a description of the
 * hardware and the developer key pair that vouches for the app.
 */
public final class Registration {
    private final int tenantIdentifier;
    private final String osType;
    private final String hardwareDescription;
    private final String developerKey;
    private final String developerSecret;

    public Registration(int tenantIdentifier, String osType, String hardwareDescription,
                        String developerKey, String developerSecret) {
        this.tenantIdentifier = tenantIdentifier;
        this.osType = osType;
        this.hardwareDescription = hardwareDescription;
        this.developerKey = developerKey;
        this.developerSecret = developerSecret;
    }

    public int getTenantIdentifier() {
        return tenantIdentifier;
    }

    public String getOsType() {
        return osType;
    }

    public String getHardwareDescription() {
        return hardwareDescription;
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public String getDeveloperSecret() {
        return developerSecret;
    }
}
