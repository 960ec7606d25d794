package com.dorrono.ecsdk.utils.model;

/**
 * The host app's and the SDK's identity: package id and version of each.
 */
public class ECAppInfo {

    public String appId;
    public String appVersion;
    public String sdkId;
    public String sdkVersion;

    public ECAppInfo(String appId, String appVersion, String sdkId, String sdkVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.sdkId = sdkId;
        this.sdkVersion = sdkVersion;
    }
}
