/*
 * Keeps the intro-tour-seen flag in one RxSharedPreferences boolean, which is read, written and
 * deleted on the IO dispatcher.
 */
package app.tour3

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.loader.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IntroTourStorage(private val rxSharedPreferences: RxSharedPreferences) : Loader {

    suspend fun getHasRunIntroTour(): Boolean = withContext(Dispatchers.IO) {
        getHasSeenIntroPreference().get()
    }

    suspend fun storeHasRunIntroTour(hasRun: Boolean) = withContext(Dispatchers.IO) {
        getHasSeenIntroPreference().set(hasRun)
    }

    /**
     * Deletes the entry, so later reads fall back to the default false.
     */
    override suspend fun purge() = withContext(Dispatchers.IO) {
        getHasSeenIntroPreference().delete()
    }

    private fun getHasSeenIntroPreference(): Preference<Boolean> {
        // Every call looks up the same key, so all three operations share one value.
        return rxSharedPreferences.getBoolean("intro_tour_seen", false)
    }
}
