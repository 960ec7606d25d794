/*
 * Persists the on-demand zone selection as a boolean in SharedPreferences and mirrors it in a
 * StateFlow for observers. Each write calls commit before setting the flow value, and writes
 * through selectOnDemandZone are serialized by a mutex. purge removes the key and reloads the flow
 * from storage, which yields the false default.
 */
package app.map5

import android.content.SharedPreferences
import app.coroutines.DispatcherSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * On Demand Zone Store implementation using [SharedPreferences]
 */
class OnDemandZoneSharedPreference(
    sharedPreferences: SharedPreferences,
    dispatcherProvider: DispatcherSet,
) : OnDemandZoneStore {

    private val prefs = sharedPreferences
    private val dispatchers = dispatcherProvider
    /**
     * Seeded once at construction from storage, on the constructing thread, defaulting to false.
     */
    private val selectedState = MutableStateFlow(isZoneSelected())

    override fun observeSelected(): Flow<Boolean> = selectedState

    private val mutex = Mutex()

    override suspend fun purge() = withContext(Dispatchers.IO) {
        prefs.edit().remove(SHARED_PREF_ON_DEMAND_ZONE_SELECTED_KEY).commit()
        selectedState.value = isZoneSelected()
    }

    override suspend fun selectOnDemandZone(select: Boolean) =
        withContext(dispatchers.defaultDispatcher) {
            // locking to make sure that I update SharedPrereferences before State Flow
            mutex.withLock {
                prefs.edit().putBoolean(SHARED_PREF_ON_DEMAND_ZONE_SELECTED_KEY, select).commit()
                selectedState.value = select
            }
        }

    /**
     * Answers from the in-memory flow value, not from a fresh preference read.
     */
    override suspend fun isSelectedNow(): Boolean = selectedState.value

    private fun isZoneSelected() =
        prefs.getBoolean(SHARED_PREF_ON_DEMAND_ZONE_SELECTED_KEY, false)

    companion object {
        private const val SHARED_PREF_ON_DEMAND_ZONE_SELECTED_KEY = "SHARED_PREF_ON_DEMAND_ZONE_SELECTED_KEY"
    }
}
