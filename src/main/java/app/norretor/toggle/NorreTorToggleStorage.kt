/*
 * Implements Loader's purge on the IO dispatcher by calling delete on the preference that each
 * toggle in ModeToggles.toggles observes.
 */
package app.norretor.toggle

import app.loader.Loader
import app.transit.ModeToggles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.f2prateek.rx.preferences2.RxSharedPreferences

internal class NorreTorToggleStorage(
    private val rxSharedPreferences: RxSharedPreferences
) : Loader {

    override suspend fun purge() = withContext(Dispatchers.IO) {
        ModeToggles.toggles.forEach {
            it.observe(rxSharedPreferences).delete()
        }
    }
}
