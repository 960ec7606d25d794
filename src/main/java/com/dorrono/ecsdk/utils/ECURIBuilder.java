/*
 * Builds the SDK's endpoint URLs. Each base comes from ECSDKConfig: a dev URL is used only when
 * debug mode is on, the matching dev switch is set, and that dev URL is non-null and non-empty.
 * Otherwise a fixed production host is used. uriForType adds query parameters to the comm/url path
 * of the API base.
 */
package com.dorrono.ecsdk.utils;

import android.net.Uri;

import com.dorrono.ecsdk.ECSDKConfig;

public class ECURIBuilder {
    public static String buildURL(String action) {
        return urlBase() + "web" + action;
    }

    public static String poiUrl() {
        // All four conditions must hold; an empty dev URL falls back to the production host.
        if (ECSDKConfig.getIsDebug() && ECSDKConfig.getUseDevPoi() && ECSDKConfig.getDevPoiURL() != null && !ECSDKConfig.getDevPoiURL().isEmpty()) {
            return ECSDKConfig.getDevPoiURL();
        } else {
            return "https://poi.sdk-vendor.example/";
        }
    }

    public static String taskUrl() {
        if (ECSDKConfig.getIsDebug() && ECSDKConfig.getUseDevTask() && ECSDKConfig.getDevTaskURL() != null && !ECSDKConfig.getDevTaskURL().isEmpty()) {
            return ECSDKConfig.getDevTaskURL();
        } else {
            return "https://task.sdk-vendor.example/";
        }
    }

    /**
     * type must be non-null, because switching on a null String throws. Parameters are appended in
     * a fixed order: organization_id and token only when non-null, then product, then type. Any
     * unrecognised type yields app_web.
     */
    public static Uri uriForType(String type, String subType, String jwtToken, Integer organizationId) {
        Uri.Builder builder = Uri.parse(urlBase()).buildUpon().appendEncodedPath("comm/url");
        if (organizationId != null) {
            builder.appendQueryParameter("organization_id", String.valueOf(organizationId));
        }

        if (jwtToken != null) {
            // appendQueryParameter encodes the value, so a token containing reserved characters
            // stays a single parameter.
            builder.appendQueryParameter("token", jwtToken);
        }

        builder.appendQueryParameter("product", ECSDKConfig.getProduct());
        switch (type) {
            case ("share"):
                return builder.appendQueryParameter("type", "app_share").build();
            case ("powered"):
                builder.appendQueryParameter("type", "app_powered");
                String poweredType = null;
                if (subType != null) {
                    // Only "transit" and "airport" add powered_type; any other subType, or null,
                    // leaves it out.
                    switch (subType) {
                        case "transit":
                        case "airport":
                            poweredType = subType;
                            break;
                    }
                }
                if (poweredType != null) {
                    builder.appendQueryParameter("powered_type", poweredType);
                }
                return builder.build();
            case ("safety_procedures"):
                return builder.appendQueryParameter("type", "app_safetyProcedures").build();
            case ("privacy"):
                return builder.appendQueryParameter("type", "app_privacy").build();
            case ("humanTrafficking"):
                return builder.appendQueryParameter("type", "app_human_trafficking").build();
            case ("seeSomethingSaySomething"):
                return builder.appendQueryParameter("type", "app_see_something_say_something").build();
            case ("faq"):
                return builder.appendQueryParameter("type", "app_faq").build();
            case ("web"):
            default:
                return builder.appendQueryParameter("type", "app_web").build();
        }
    }

    /**
     * Same rule as poiUrl and taskUrl, applied to the dev API switch and URL; both buildURL and
     * uriForType rely on it.
     */
    private static String urlBase() {
        if (ECSDKConfig.getIsDebug() && ECSDKConfig.getUseDevApi() && ECSDKConfig.getDevApiURL() != null && !ECSDKConfig.getDevApiURL().isEmpty()) {
            return ECSDKConfig.getDevApiURL();
        } else {
            return "https://webapi.sdk-vendor.example/";
        }
    }
}
