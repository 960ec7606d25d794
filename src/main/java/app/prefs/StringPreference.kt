/*
 * Reads and asynchronously writes one String SharedPreferences key; getValue returns null when
 * unset unless another default is given.
 */
package app.prefs

import android.content.SharedPreferences

class StringPreference(
        val preferences: SharedPreferences,
        val key: String,
        val defaultValue: String? = null
) {
    fun getValue(): String? = preferences.getString(key, defaultValue)

    fun saveAsync(value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
