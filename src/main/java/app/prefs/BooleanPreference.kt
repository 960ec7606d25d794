/*
 * Wraps one SharedPreferences key holding a Boolean; removeValue deletes it asynchronously via
 * apply.
 */
package app.prefs

import android.content.SharedPreferences

class BooleanPreference(
        val preferences: SharedPreferences,
        val key: String,
        val defaultValue: Boolean
) {
    fun removeValue() {
        preferences.edit().remove(key).apply()
    }
}
