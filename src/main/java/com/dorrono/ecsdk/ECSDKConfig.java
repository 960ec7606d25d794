/*
 * Holds the SDK's run-time settings in static fields that any code can read or change. Getters and
 * setters read and write memory only; the three dev switches also write their value to the SDK
 * preferences. Each dev URL defaults to the matching host from ECSDK and can be replaced by
 * assigning the public field.
 */
package com.dorrono.ecsdk;

import android.content.Context;

import com.dorrono.ecsdk.utils.ECPreferenceManager;

/**
 * Run-time settings of the SDK: api key, product prefix, debug flag, dev service URLs and the device id rules.
 * Values live in memory; the dev switches are also stored in the SDK preferences so the next initialize restores them.
 */
public class ECSDKConfig {

    /**
     * Null until some code assigns it; getApiKey returns it as is.
     */
    public static String API_KEY;
    public static boolean IS_DEBUG = false;
    /**
     * Read from ECSDK when this class is first loaded, so a later change of those hosts does not
     * reach these fields.
     */
    public static String DEV_API_URL = ECSDK.apiDevHost;
    public static String DEV_POI_URL = ECSDK.poiDevHost;
    public static String DEV_TASK_URL = ECSDK.taskDevHost;

    /**
     * Empty until setProduct is called; getProduct never returns null unless null is set.
     */
    private static String product = "";
    private static boolean useDevApi = false;
    private static boolean useDevPoi = false;
    private static boolean useDevTask = false;
    private static boolean showNotifications = true;
    private static boolean useUUIDForDeviceId = false;
    /**
     * Null means no override is set.
     */
    private static String overrideDeviceId;

    public static String getApiKey() {
        return API_KEY;
    }

    public static String getProduct() {
        return product;
    }

    public static void setProduct(String newProduct) {
        product = newProduct;
    }

    public static boolean getIsDebug() {
        return IS_DEBUG;
    }

    public static boolean getUseDevApi() {
        return useDevApi;
    }

    public static boolean getUseDevPoi() {
        return useDevPoi;
    }

    public static boolean getUseDevTask() {
        return useDevTask;
    }

    public static String getDevApiURL() {
        return DEV_API_URL;
    }

    public static String getDevPoiURL() {
        return DEV_POI_URL;
    }

    public static String getDevTaskURL() {
        return DEV_TASK_URL;
    }

    /**
     * Sets the flag in memory first, then stores it under USE_DEV_API; the two can disagree only
     * if the store fails.
     */
    public static void enableDevApi(boolean isEnabled, Context context) {
        useDevApi = isEnabled;
        ECPreferenceManager.putBoolean(context, "USE_DEV_API", isEnabled);
    }

    public static void enableDevPoi(boolean isEnabled, Context context) {
        useDevPoi = isEnabled;
        ECPreferenceManager.putBoolean(context, "USE_DEV_POI", isEnabled);
    }

    public static void enableDevTask(boolean isEnabled, Context context) {
        useDevTask = isEnabled;
        ECPreferenceManager.putBoolean(context, "USE_DEV_TASK", isEnabled);
    }

    public static boolean getShowNotifications() {
        return showNotifications;
    }

    public static void setShowNotifications(boolean show) {
        showNotifications = show;
    }

    public static boolean useUUIDForDeviceId() {
        return useUUIDForDeviceId;
    }

    public static void setUseUUIDForDeviceId(boolean use) {
        useUUIDForDeviceId = use;
    }

    public static String getOverrideDeviceId() {
        return overrideDeviceId;
    }

    public static void setOverrideDeviceId(String deviceId) {
        overrideDeviceId = deviceId;
    }
}
