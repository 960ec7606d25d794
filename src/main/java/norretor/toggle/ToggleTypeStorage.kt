package norretor.toggle

import app.journey.display.ToggleType
import app.loader.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import L6.e_2

class ToggleTypeStorage(
    private val rxSharedPreferences: e_2,
) : Loader {

    /**
     * Runs on Dispatchers.IO so preference access stays off the caller's thread.
     */
    override suspend fun purge() = withContext(Dispatchers.IO) {
        ToggleType.all.forEach {
            val pref = it.getEnabledPreference(rxSharedPreferences)
            pref.delete()
        }
    }
}
