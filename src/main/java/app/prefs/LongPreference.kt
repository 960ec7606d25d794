/*
 * Reads and writes one Long SharedPreferences key, returning defaultValue (-1 unless given) when
 * unset.
 */
package app.prefs

import android.content.SharedPreferences

class LongPreference(
        val preferences: SharedPreferences,
        val key: String,
        val defaultValue: Long = -1
) {
    fun getValue(): Long = preferences.getLong(key, defaultValue)

    fun hasValue(): Boolean = preferences.contains(key)

    /**
     * apply queues the disk write and returns at once, while saveSync's commit blocks until
     * written.
     */
    fun saveAsync(value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun saveSync(value: Long) {
        preferences.edit().putLong(key, value).commit()
    }
}
