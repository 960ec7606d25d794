package app.di2

import android.content.SharedPreferences
import app.account4.UserIdHolder

/**
 * The signed-in user's id in the app's preferences (AppModule.provideUserIdStorage).
 */
internal class UserIdPreferenceStorage(
    private val preferences: SharedPreferences
) : UserIdHolder {
    private val userIdKey = "userId"
    /**
     * Sentinel for an unknown user. It is never written by this class itself.
     */
    private val unknownUserId = "-1"

    /**
     * Any string is stored, including "-1", which get() then reports as null.
     */
    override fun setUserId(userId: String) {
        // apply() updates the in-memory preferences at once and writes to disk in the
        // background.
        preferences.edit().putString(userIdKey, userId).apply()
    }

    override fun clear() {
        preferences.edit().remove(userIdKey).apply()
    }

    // A stored "-1" counts as no user
    override fun get(): String? {
        // A missing key also yields null, so an absent user and a stored "-1" look the
        // same to callers.
        val storedId = preferences.getString(userIdKey, null)
        return if (storedId == unknownUserId) null else storedId
    }
}
