package app.poi

import Vt.e_2
import app.loader.Loader

/**
 * purge comes from Loader rather than being declared here.
 */
interface PoiFilterPreferenceStore : Loader {

    fun getPOIFilterPreference(): e_2<List<POIFilterPreference>>

    suspend fun savePOIFilterPreference(poiFilterPreference: POIFilterPreference)

}
