/*
 * Contract for per-filter enabled flags: callers merge saved flags onto defaults, save single
 * changes and observe the latest save.
 */
package app.planner2

import kotlinx.coroutines.flow.StateFlow

interface JourneyFilterPreferences {
    fun observePreferences(): StateFlow<FilterPreference?>
    suspend fun saveFilterPreference(filterId: String, enabled: Boolean): FilterPreference
    fun applySavedValues(defaultPreferences: List<FilterPreference>): List<FilterPreference>

    data class FilterPreference(val filterId: String, val enabled: Boolean)
}
