/*
 * Contract for streaming all saved filter preferences and for saving one preference at a time.
 */
package app.poi

import kotlinx.coroutines.flow.Flow
import app.loader.Loader

interface PoiFilterPreferenceStore : Loader {

    fun getPOIFilterPreference(): Flow<List<POIFilterPreference>>

    suspend fun savePOIFilterPreference(poiFilterPreference: POIFilterPreference)

}
