/*
 * Declares POI data access: summary, nearby and detail lookups as RxJava Singles carrying a
 * Result, suspend calls to toggle a filter and refresh data, and a Flow of filters.
 */
package app.poi

import kotlinx.coroutines.flow.Flow
import app.mapmodels.PoiDetail
import app.mapmodels.Poi
import app.mapmodels.PoiFilter
import app.mapmodels.PoiFilterId
import io.reactivex.Single
import retry2.Result

interface PoiRepository {
    fun getPoiSummary(): Single<Result<Unit>>
    fun getPoisNearby(
        lat: Double, lng: Double, radius: Float, exclusionFilters: List<PoiFilterId>
    ): Single<Result<List<Poi>>>

    fun getPoiDetail(id: String): Single<Result<PoiDetail>>
    suspend fun setPoiFilterEnabled(id: Long, isEnabled: Boolean)
    suspend fun refreshPoiData(): Result<Unit>
    fun observeCategories(): Flow<List<PoiFilter>>
}
