/*
 * Exposes one stored boolean flag, false when unset, and deletes it when purged.
 */
package app.email.storage

import app.loader.Loader
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnrollmentFlagStorage(
        private val rxSharedPreferences: RxSharedPreferences
) : Loader {
    fun observeSkipSignup(): Preference<Boolean> = rxSharedPreferences.getBoolean("skip_signup", false)

    override suspend fun purge() {
        // Deletion runs on the IO dispatcher, off the caller's thread.
        withContext(Dispatchers.IO) {
            observeSkipSignup().delete()
        }
    }
}
