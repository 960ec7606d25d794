/*
 * Preference key names plus durations counted in minutes, with ONE_DAY = 24 × 60 = 1440.
 */
package com.dorrono.ecsdk.utils;

public class ECSDKConstants {
    /**
     * Resolves to 20160 minutes. The forward reference is allowed because it is qualified, and
     * TWO_WEEKS is a compile-time constant, so declaration order does not leave it zero.
     */
    public static final Integer DEFAULT_REMOVE_AFTER_DATE = ECSDKConstants.TWO_WEEKS;

    public static final String PREF_AUTO_REMOVE_MESSAGES = "auto_remove_messages";
    public static final String PREF_AUTO_REMOVE_MY_MESSAGES = "auto_remove_my_messages";
    public static final String PREF_REMOVE_MESSAGES_AFTER = "remove_messages_after";
    public static final String PREF_SHOWN_AUTO_DELETE_PROMPT = "shown_auto_delete_prompt";
    public static final String PREF_SOUND = "SOUND_PREF";
    public static final String PREFS_DEV_API_URL = "DEV_API_URL";
    public static final String PREFS_DEV_POI_URL = "DEV_POI_URL";
    public static final String PREFS_DEV_TASK_URL = "DEV_TASK_URL";
    public static final String PREFS_IS_DEBUG = "IS_DEBUG";
    public static final String PREFS_LAST_ACTIVITY = "lastActivity";
    public static final String PREFS_SOUND_KEY = "SOUND_PREF_STRING";
    public static final String PREFS_TOPICS_AUTO_SUBSCRIBED = "topic_auto_subscribed";
    public static final String PREFS_TOPICS_COUNT = "topic_count";
    public static final String PREFS_USE_DEV_API = "USE_DEV_API";
    public static final String PREFS_USE_DEV_POI = "USE_DEV_POI";
    public static final String PREFS_USE_DEV_TASK = "USE_DEV_TASK";
    public static final int ONE_DAY = 1440;
    public static final int ONE_WEEK = ONE_DAY * 7;
    public static final int TWO_WEEKS = ONE_DAY * 14;
    /**
     * Thirty days: 1440 × 30 = 43200.
     */
    public static final int ONE_MONTH = ONE_DAY * 30;
}
