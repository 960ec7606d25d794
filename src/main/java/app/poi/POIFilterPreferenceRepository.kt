package app.poi

import Vt.e_2
import Vt.f_2
import g2.g_2
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class POIFilterPreferenceRepository(
    private val poiDataStore: g_2<k2.f_2>
) : PoiFilterPreferenceStore {

    private class FilterPreferenceFlow(private val flow: e_2<k2.f_2>) : e_2<List<POIFilterPreference>> {
        override suspend fun collect(collector: f_2<List<POIFilterPreference>>) =
            flow.collect(FilterMappingCollector(collector))

        private class FilterMappingCollector(
            private val collector: f_2<List<POIFilterPreference>>
        ) : f_2<k2.f_2> {
            override suspend fun emit(value: k2.f_2) {
                // Every upstream value re-emits the full list of preferences, not just the changed
                // entry.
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

    override fun getPOIFilterPreference(): e_2<List<POIFilterPreference>> =
        FilterPreferenceFlow(poiDataStore.data)

    override suspend fun savePOIFilterPreference(poiFilterPreference: POIFilterPreference) {
        poiDataStore.edit { preferences ->
            val preferenceKey = booleanPreferencesKey(poiFilterPreference.id.toString())
            preferences.set(preferenceKey, poiFilterPreference.isEnabled)
        }
    }
}
