/*
 * Stores per-filter on/off flags in a Preferences DataStore as one Boolean entry per filter, keyed
 * by the id's decimal string. Saving writes or overwrites that entry and purge clears every entry.
 * Reads wrap the store's data flow so that each Preferences snapshot becomes a full list of
 * POIFilterPreference.
 */
package app.poi

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class POIFilterPreferenceRepository(
    private val poiDataStore: DataStore<Preferences>
) : PoiFilterPreferenceStore {

    /**
     * Each collect subscribes to the DataStore data again and maps every emitted snapshot through
     * FilterMappingCollector.
     */
    private class FilterPreferenceFlow(private val flow: Flow<Preferences>) : Flow<List<POIFilterPreference>> {
        override suspend fun collect(collector: FlowCollector<List<POIFilterPreference>>) =
            flow.collect(FilterMappingCollector(collector))

        private class FilterMappingCollector(
            private val collector: FlowCollector<List<POIFilterPreference>>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Every stored entry must have a numeric key name and a Boolean value; otherwise
                // toLong or the cast throws during collection.
                collector.emit(value.asMap().let { preferences ->
                    preferences.entries.map { entry ->
                        POIFilterPreference(
                            id = entry.key.name.toLong(),
                            isEnabled = entry.value as Boolean
                        )
                    }
                })
            }
        }
    }

    override suspend fun purge() {
        poiDataStore.edit { it.clear() }
    }

    override fun getPOIFilterPreference(): Flow<List<POIFilterPreference>> =
        FilterPreferenceFlow(poiDataStore.data)

    override suspend fun savePOIFilterPreference(poiFilterPreference: POIFilterPreference) {
        poiDataStore.edit { preferences ->
            val preferenceKey = booleanPreferencesKey(poiFilterPreference.id.toString())
            // The key name is the id as text, so id 42 is stored under "42", which emit parses
            // back to 42.
            preferences.set(preferenceKey, poiFilterPreference.isEnabled)
        }
    }
}
