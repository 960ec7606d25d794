/*
 * Reads one Int SharedPreferences key, returning defaultValue (-1 unless given) when unset;
 * hasValue tells unset apart.
 */
package app.prefs

import android.content.SharedPreferences

class IntPreference(
        val preferences: SharedPreferences,
        val key: String,
        val defaultValue: Int = -1
) {
    fun getValue(): Int = preferences.getInt(key, defaultValue)

    fun hasValue(): Boolean = preferences.contains(key)
}
