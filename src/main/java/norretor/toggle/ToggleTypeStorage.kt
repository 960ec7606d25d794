/*
 * Purging deletes the stored enabled preference of every ToggleType, on the IO dispatcher.
 */
package norretor.toggle

import app.journey.display.ToggleType
import app.loader.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.f2prateek.rx.preferences2.RxSharedPreferences

class ToggleTypeStorage(
    private val rxSharedPreferences: RxSharedPreferences,
) : Loader {

    override suspend fun purge() = withContext(Dispatchers.IO) {
        ToggleType.all.forEach {
            val pref = it.getEnabledPreference(rxSharedPreferences)
            pref.delete()
        }
    }
}
