/*
 * Static helpers over one SharedPreferences store that keep values under keys prefixed with the
 * shared_prefs_prefix string resource. getSharedPreferences picks the store on every call: a
 * private file named DEFAULT_NAMESPACE while useNameSpace is true, otherwise the app's default
 * preferences. Both are mutable statics, so changing either between a write and a read sends the
 * two calls to different files. Every getter reads the raw key first and uses its value as the
 * default for the prefixed key, so a prefixed value wins over an unprefixed one. Each put commits
 * synchronously, and remove clears both key forms.
 */
package com.dorrono.ecsdk.utils;

import androidx.preference.PreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrono.ecsdk.R;

import java.util.Map;

public class ECPreferenceManager {
    /**
     * Name of the private preferences file used while useNameSpace is true. It is not final, so
     * reassigning it moves all later reads and writes to another file.
     */
    public static String DEFAULT_NAMESPACE = "com.dorrono.sdk";
    public static boolean useNameSpace = true;

    /**
     * With a prefix P and key "x", a stored "x"=true and no "Px" returns true; once "Px"=false is
     * stored it returns false. defValue must not be null, because it is unboxed to a primitive for
     * the SharedPreferences call.
     */
    public static Boolean getBoolean(Context context, String key,
                                     Boolean defValue) {
        String finalKey = getFinalKey(context, key);
        SharedPreferences prefs = getSharedPreferences(context);
        // A value stored under the unprefixed key serves as the default
        defValue = prefs.getBoolean(key, defValue);

        return prefs.getBoolean(finalKey, defValue);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.edit();
    }

    // Prefixes the key with the SDK's preference prefix unless it already contains it
    private static String getFinalKey(Context context, String key) {
        String finalKey;
        String sharedPrefsPrefix = context.getString(R.string.shared_prefs_prefix);
        // The check uses contains rather than startsWith, so a key holding the prefix anywhere is
        // used unchanged. This is what stops keys that are already prefixed, such as those
        // removeAllPreferences passes in, from being prefixed twice.
        if (key.contains(sharedPrefsPrefix)) {
            finalKey = key;
        } else {
            finalKey = sharedPrefsPrefix + key;
        }
        return finalKey;
    }

    public static Float getFloat(Context context, String key,
                                 Float defValue) {
        String finalKey = getFinalKey(context, key);
        SharedPreferences prefs = getSharedPreferences(context);

        // Same two-step fallback as getBoolean; a null defValue fails on unboxing.
        defValue = prefs.getFloat(key, defValue);

        return prefs.getFloat(finalKey, defValue);
    }

    public static Integer getInt(Context context, String key,
                                 Integer defValue) {
        String finalKey = getFinalKey(context, key);
        SharedPreferences prefs = getSharedPreferences(context);

        defValue = prefs.getInt(key, defValue);

        return prefs.getInt(finalKey, defValue);
    }

    public static Long getLong(Context context, String key,
                               Long defValue) {
        String finalKey = getFinalKey(context, key);
        SharedPreferences prefs = getSharedPreferences(context);
        defValue = prefs.getLong(key, defValue);

        return prefs.getLong(finalKey, defValue);
    }

    /**
     * The store is chosen afresh on each call and never cached, so a toggled useNameSpace takes
     * effect immediately.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (useNameSpace) {
            return context.getSharedPreferences(DEFAULT_NAMESPACE,
                    Context.MODE_PRIVATE);
        } else {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static String getString(Context context, String key,
                                   String defValue) {
        String finalKey = getFinalKey(context, key);
        SharedPreferences prefs = getSharedPreferences(context);

        defValue = prefs.getString(key, defValue);

        return prefs.getString(finalKey, defValue);
    }

    public static void putBoolean(Context context, String key,
                                  Boolean value) {
        SharedPreferences.Editor edt = getEditor(context);
        String finalKey = getFinalKey(context, key);
        edt.putBoolean(finalKey, value);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        edt.commit();
    }

    public static void putFloat(Context context, String key,
                                Float value) {
        SharedPreferences.Editor edt = getEditor(context);
        String finalKey = getFinalKey(context, key);
        edt.putFloat(finalKey, value);
        edt.commit();
    }

    public static void putInt(Context context, String key,
                              Integer value) {
        SharedPreferences.Editor edt = getEditor(context);
        String finalKey = getFinalKey(context, key);
        edt.putInt(finalKey, value);
        edt.commit();
    }

    public static void putLong(Context context, String key,
                               Long value) {
        SharedPreferences.Editor edt = getEditor(context);
        String finalKey = getFinalKey(context, key);
        edt.putLong(finalKey, value);
        edt.commit();
    }

    /**
     * All entries go into one editor and are written by a single commit at the end. A value of any
     * other type, including null, fails every instanceof test and is skipped without notice.
     */
    public static void putMultiple(Context context, Map<String, Object> data) {
        SharedPreferences.Editor edt = getEditor(context);
        for (String key : data.keySet()) {
            Object value = data.get(key);
            String finalKey = getFinalKey(context, key);

            if (value instanceof String) {
                edt.putString(finalKey, (String) value);
            } else if (value instanceof Integer) {
                edt.putInt(finalKey, (Integer) value);
            } else if (value instanceof Boolean) {
                edt.putBoolean(finalKey, (Boolean) value);
            } else if (value instanceof Float) {
                edt.putFloat(finalKey, (Float) value);
            } else if (value instanceof Long) {
                edt.putLong(finalKey, (Long) value);
            }
        }

        edt.commit();
    }

    public static void putString(Context context, String key,
                                 String value) {
        SharedPreferences.Editor edt = getEditor(context);
        String finalKey = getFinalKey(context, key);
        edt.putString(finalKey, value);
        edt.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        String finalKey = getFinalKey(context, key);
        // The raw key is removed as well, so a getter cannot fall back to an old unprefixed value
        // after removal.
        editor.remove(key);
        editor.remove(finalKey);
        editor.commit();
    }

    public static void removeAllPreferences(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        Map<String, ?> allPrefs = prefs.getAll();
        for (String key : allPrefs.keySet()) {
            // Only keys that start with the prefix are removed, one commit each. Because such a
            // key already contains the prefix, getFinalKey leaves it as is. Unprefixed keys
            // survive.
            if (key.startsWith(context.getString(R.string.shared_prefs_prefix))) {
                remove(context, key);
            }
        }
    }
}
