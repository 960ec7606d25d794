/*
 * Wraps the POI service so that nearby and detail results come back localized, while filter
 * toggling, refresh, summary and the category stream pass straight through. Nearby and detail
 * lookups chain the service's Single into a one-shot read of the current localizations, then map
 * Success values through the PoiLocalizer functions and rebuild Failures unchanged. A lazily built
 * shared stream also pairs provider states with localization changes and replays the latest
 * localized provider list.
 */
package app.poi

import kotlinx.coroutines.flow.Flow
import app.mapmodels.Poi
import app.mapmodels.PoiDetail
import app.mapmodels.PoiFilter
import app.mapmodels.PoiFilterId
import app.mapmodels.PoiProvider
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.Observable
import localization.LocalizationService
import localization.Localizations
import retry2.Option
import retry2.Result

class PoiRepositoryImpl(
    private val delegateService: POIServiceImpl,
    private val localizationService: LocalizationService
) : PoiRepository {

    /**
     * Built on first access and then shared by every subscriber.
     */
    private val stateFlow: Lazy<Observable<Option<List<PoiProvider>>>> = lazy(::createSharedState)

    private fun createSharedState(): Observable<Option<List<PoiProvider>>> {
        val combined = Observables.combineLatest(
            delegateService.providerStates,
            localizationService.observe()
        )
        // combineLatest waits for one value from each source, then emits on every change of
        // either. replay(1).refCount() hands late subscribers the latest list and drops the
        // upstream subscription when the last subscriber leaves.
        return combined.map(::mergeResult).replay(1).refCount()
    }

    private fun mergeResult(pair: Pair<Option<List<PoiProvider>>, Localizations>): Option<List<PoiProvider>> {
        val localizations = pair.second
        // None passes through unchanged; Some has each provider's names localized with the paired
        // localizations.
        return when (val option = pair.first) {
            is Option.Some -> Option.Some(localizeItems(option.value, localizations))
            Option.None -> option
        }
    }

    private fun localizeContent(
        result: Result<List<Poi>>,
        localizations: Localizations
    ): Result<List<Poi>> {
        // Failures are rebuilt with the same exception and never use the localizations.
        return when (result) {
            is Result.Success -> Result.Success(result.value.map {
                localizeFilter(it, localizations)
            })
            is Result.Failure -> Result.Failure(result.exception)
        }
    }

    private fun localizeDetail(
        result: Result<PoiDetail>,
        localizations: Localizations
    ): Result<PoiDetail> {
        return when (result) {
            is Result.Success -> Result.Success(localizePoi(result.value, localizations))
            is Result.Failure -> Result.Failure(result.exception)
        }
    }

    private fun localizedPoisNearby(outListPOI: Result<List<Poi>>): Single<Result<List<Poi>>> {
        // firstOrError reads the localizations once per call, and a stream that completes without
        // emitting makes the Single fail with NoSuchElementException.
        return localizationService.observe()
            .firstOrError()
            .map { localizations ->
                localizeContent(outListPOI, localizations)
            }
    }

    private fun localizedPoiDetail(outListPOI: Result<PoiDetail>): Single<Result<PoiDetail>> {
        return localizationService.observe()
            .firstOrError()
            .map { localizations ->
                localizeDetail(outListPOI, localizations)
            }
    }

    override fun getPoiDetail(id: String): Single<Result<PoiDetail>> {
        return delegateService.getPoiDetail(id).flatMap(this@PoiRepositoryImpl::localizedPoiDetail)
    }

    override fun getPoisNearby(
        lat: Double,
        lng: Double,
        radius: Float,
        exclusionFilters: List<PoiFilterId>
    ): Single<Result<List<Poi>>> {
        // A delegate error skips localization entirely, while a Failure result still waits for one
        // localization value before it passes through.
        return delegateService.getPoisNearby(lat, lng, radius, exclusionFilters)
            .flatMap(this@PoiRepositoryImpl::localizedPoisNearby)
    }

    override suspend fun setPoiFilterEnabled(id: Long, isEnabled: Boolean) {
        // This method and the remaining overrides forward to the service without localizing
        // anything.
        delegateService.setPoiFilterEnabled(id, isEnabled)
    }

    override suspend fun refreshPoiData(): Result<Unit> {
        return delegateService.refreshPoiData()
    }

    override fun getPoiSummary(): Single<Result<Unit>> {
        return delegateService.getPoiSummary()
    }

    override fun observeCategories(): Flow<List<PoiFilter>> {
        return delegateService.observeCategories()
    }
}
