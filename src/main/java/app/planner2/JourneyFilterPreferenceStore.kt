/*
 * Persists each filter's enabled flag in SharedPreferences under a prefixed key, and publishes the
 * most recently saved preference through a StateFlow. applySavedValues lays stored flags over the
 * defaults, while saveFilterPreference writes the flag and then emits it.
 */
package app.planner2

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class JourneyFilterPreferenceStore(private val sharedPref: SharedPreferences): JourneyFilterPreferences {
    companion object {
        private const val PREF_PREFIX = "journey_filter_"
    }

    /**
     * Starts as an empty-id, disabled preference, so collectors see that value before any save.
     */
    private val mutableFilters = MutableStateFlow(JourneyFilterPreferences.FilterPreference("", false))
    private val filters: StateFlow<JourneyFilterPreferences.FilterPreference> = mutableFilters

    override fun applySavedValues(defaultPreferences: List<JourneyFilterPreferences.FilterPreference>): List<JourneyFilterPreferences.FilterPreference> {
        return defaultPreferences.map { preference ->
            val enabled = sharedPref.getBoolean(PREF_PREFIX + preference.filterId, preference.enabled)
            JourneyFilterPreferences.FilterPreference(preference.filterId, enabled)
        }
    }

    override fun observePreferences(): StateFlow<JourneyFilterPreferences.FilterPreference?> {
        return filters
    }

    override suspend fun saveFilterPreference(filterId: String, enabled: Boolean): JourneyFilterPreferences.FilterPreference {
        sharedPref.edit().putBoolean(PREF_PREFIX + filterId, enabled).apply()
        val preference = JourneyFilterPreferences.FilterPreference(filterId, enabled)
        // StateFlow skips values equal to the current one, so saving the same flag twice notifies
        // collectors only once.
        mutableFilters.emit(preference)
        return preference
    }
}
