package com.velrilia.ssg.signer.core;

/**
 * App-instance credential of the secure service gateway: the instance id and its secret key, with
 * an optional expiry (epoch milliseconds) used by rotating providers.
 */
public final class Credential {
    private final String instanceId;
    private final String key;
    private final Long expiresAt;

    public Credential(String instanceId, String key) {
        this(instanceId, key, null);
    }

    public Credential(String instanceId, String key, Long expiresAt) {
        this.instanceId = instanceId;
        this.key = key;
        this.expiresAt = expiresAt;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getKey() {
        return key;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public String appInstanceId() {
        return instanceId;
    }

    public String secret() {
        return key;
    }

    @Override
    public String toString() {
        return "Credential{instanceId='" + instanceId + "', key=***, expiresAt=" + expiresAt + '}';
    }
}
