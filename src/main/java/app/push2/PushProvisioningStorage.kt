/*
 * Persists the push token and account id that were last registered in SharedPreferences, and wipes
 * them on purge. Writes use commit, so each save blocks until stored and returns whether it
 * succeeded; purge runs the wipe on the IO dispatcher.
 */
package app.push2

import android.content.SharedPreferences
import app.loader.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class PushProvisioningStorage(private val sharedPreferences: SharedPreferences) : Loader {

    /**
     * Both getters read storage on each access; null means nothing has been saved under that key.
     */
    val registeredFcmToken: String?
        get() = sharedPreferences.getString(NEW_IDENTIFIER_KEY, null)

    val registeredAccountId: String?
        get() = sharedPreferences.getString(ACCOUNT_ID_KEY, null)

    override suspend fun purge() {
        withContext(Dispatchers.IO) {
            clearRegistration()
        }
    }

    fun saveFcmToken(token: String): Boolean = sharedPreferences
        .edit()
        .apply { putString(NEW_IDENTIFIER_KEY, token) }
        .commit()
        .also { logger.debug { "Updated sharedpreferences from provisionPushBasedOnNewToken, successful: $it" } }

    fun saveFcmRegistration(userId: String, token: String): Boolean = sharedPreferences
        .edit()
        .apply {
            // Token and account id go into one edit, so a single commit stores both together.
            putString(NEW_IDENTIFIER_KEY, token)
            putString(ACCOUNT_ID_KEY, userId)
        }
        .commit()
        .also { logger.debug { "Updated sharedpreferences from provisionPush, successful: $it" } }

    /**
     * clear removes every entry in this SharedPreferences file, including any keys not defined in
     * this class.
     */
    fun clearRegistration(): Boolean = sharedPreferences
        .edit()
        .clear()
        .commit()

    companion object {
        private const val NEW_IDENTIFIER_KEY = "registered_fcm_token"
        private const val ACCOUNT_ID_KEY = "registered_fcm_account_id"
    }
}
