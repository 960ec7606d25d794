/*
 * Fetches points of interest, their providers and filter categories through the API, keeps
 * providers and filters in cached repositories, and joins each POI to its provider. Provider and
 * filter lists come in through fetchProviders and fetchFilters, which the repositories call.
 * getPoisNearby and getPoiDetail read the current provider state and map each DTO to a domain
 * object together with its provider. When a provider id is unknown, the provider list is synced
 * again and the lookup reports ProviderNotFound. Along the way, icon and image URLs found in
 * providers, POIs, details and templates are passed to mediaCache.openUrl, and category lists
 * merge server filters with stored per-filter enabled preferences.
 */
package app.poi

import app.mapmodels.Poi
import app.mapmodels.PoiDetail
import app.mapmodels.PoiFilter
import app.mapmodels.PoiFilterId
import app.mapmodels.PoiProvider
import app.payment3.UrlOpener
import app.poi.api.PoiApi
import app.state.UiState
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.poi.ProviderNotFound
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIAnnotationTemplateDTO
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIDTO
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIDetailDTO
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIDetailItemDTO
import com.velrilia.mobility.app.norretor.poi.data.api.dto.POIProviderDTO
import data.cache.createRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import com.gojuno.koptional.None
import com.gojuno.koptional.Some
import optional.toOptional
import poi.mapping.toDomain
import retry2.Option
import retry2.Result
import retry2.mapToResult
import retry2.getOrNull

class POIServiceImpl(
    private val api: PoiApi,
    private val mediaCache: UrlOpener,
    private val poiFilterPreferenceRepository: PoiFilterPreferenceStore,
) : PoiRepository {

    /**
     * Provider list cache, filled by fetchProviders; providerStates and getPoiSummary both work
     * from it.
     */
    private val providers =
        createRepository<List<POIProviderDTO>>(poiState,
            apiGetData = ::fetchProviders,
        )

    private val filters =
        createRepository<List<PoiFilter>>(poiState,
            apiGetData = ::fetchFilters,
        )

    /**
     * Unwraps the response content into a Result and, on success only, hands the providers' media
     * URLs to the cache before returning the list; a failure keeps its exception.
     */
    private fun fetchProviders(id: String): Single<Result<List<POIProviderDTO>>> {
        return api.getPoiProviders(id)
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .map { result ->
                when (result) {
                    is Result.Success -> Result.Success(
                        result.value.content.also {
                            cacheProvidersMedia(it)
                        },
                    )
                    is Result.Failure -> Result.Failure(result.exception)
                }
            }
    }

    /**
     * Same shape as fetchProviders, but converts each filter DTO to a domain PoiFilter and caches
     * no media.
     */
    private fun fetchFilters(id: String): Single<Result<List<PoiFilter>>> {
        return api.getPoiFilters(id)
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .map { result ->
                when (result) {
                    is Result.Success -> Result.Success(result.value.content.map { it.toDomain() })
                    is Result.Failure -> Result.Failure(result.exception)
                }
            }
    }

    /**
     * Logs at error level when the sync Result is a Failure and at debug level otherwise, and
     * passes the result through unchanged.
     */
    override fun getPoiSummary() = providers.fetchSync().doOnEvent { result, throwable ->
        if (result is Result.Failure) {
            poiState.error { "syncProviders called with t1=$result, t2=$throwable" }
        } else {
            poiState.debug { "syncProviders called with t1=$result, t2=$throwable" }
        }
    }

    /**
     * Re-emits whenever the filter state or the stored preferences change. A stored preference
     * whose id matches filter.id.id overrides the server's isEnabled, so a filter enabled on the
     * server with a stored preference of false is shown disabled; filters with no preference keep
     * their own value.
     */
    override fun observeCategories(): Flow<List<PoiFilter>> =
        combine(filters.state.asFlow(), poiFilterPreferenceRepository.getPOIFilterPreference()) { filterState, preferences ->
            when (filterState) {
                is UiState.Content -> filterState.value.orEmpty().map { filter ->
                    filter.copy(
                        isEnabled = preferences.firstOrNull { preference -> preference.id == filter.id.id }?.isEnabled
                            ?: filter.isEnabled,
                    )
                }
                // Until filters are loaded, no categories are shown.
                UiState.Loading,
                UiState.Uninitialized -> emptyList()
            }
        }

    /**
     * Loading states are dropped so subscribers see only a settled result: None before any load,
     * or the mapped providers, with null content treated as an empty list.
     */
    val providerStates: Observable<Option<List<PoiProvider>>> = providers.state
        .filter { it !is UiState.Loading }
        .map {
            when (it) {
                UiState.Uninitialized,
                UiState.Loading -> Option.None
                is UiState.Content -> Option.Some(it.value?.map { it.toDomain() } ?: emptyList())
            }
        }

    override fun getPoisNearby(
        lat: Double,
        lng: Double,
        radius: Float,
        exclusionFilters: List<PoiFilterId>,
    ): Single<Result<List<Poi>>> =
        api.getPois(lat, lng, radius, exclusionFilters.map { it.id })
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .flatMap { result ->
                when (result) {
                    is Result.Success -> {
                        // Waits for the first settled provider state, so a call made while
                        // providers are loading is held until the load finishes.
                        providerStates.firstOrError().flatMap { providerState ->
                            mapPOIs(result.value, providerState)
                        }
                    }
                    is Result.Failure -> Single.just<Result<List<Poi>>>(Result.Failure(result.exception))
                }
            }

    override suspend fun setPoiFilterEnabled(id: Long, isEnabled: Boolean) {
        poiFilterPreferenceRepository.savePOIFilterPreference(POIFilterPreference(id, isEnabled))
    }

    /**
     * Re-fetches only the filters; the provider list is not refreshed here.
     */
    override suspend fun refreshPoiData(): Result<Unit> {
        return filters.fetchSync().await()
    }

    // Syncs the providers again, then reports that a POI referenced an unknown provider.
    private fun failWithProviderNotFound(contentForLogging: Content<List<POIDTO>>): Single<Result.Failure<List<Poi>>> {
        // The summary sync runs before the failure is built, so the provider list is refreshed for
        // later calls even though this call fails.
        return getPoiSummary().map {
            val message = "POIServiceImpl could not map provider id in content=$contentForLogging, to provider."
            val error = ProviderNotFound(message, null)
            poiState.warn(error) { message }
            Result.Failure<List<Poi>>(error)
        }
    }

    private fun mapPOIs(
        content: Content<List<POIDTO>>,
        providerState: Option<List<PoiProvider>>,
    ): SingleSource<out Result<List<Poi>>> {
        return when (providerState) {
            is Option.Some -> {
                // Providers are keyed by id so each POI lookup is a map access rather than a list
                // scan.
                val providersById = providerState.value.associateBy { it.id }
                val mapped = content.content.map { poi ->
                    poi.cachePOIMedia()
                    val provider = providersById[poi.providerId]
                    if (provider != null) {
                        poi.toDomain(provider).toOptional()
                    } else {
                        poiState.warn { "POIServiceImpl could not map provider id in poi=$poi, to provider." }
                        // None marks a POI with no known provider so it can be counted below and
                        // dropped from the result.
                        None
                    }
                }
                val hasMissingProvider = mapped.any { it is None }
                val pois = mapped.filterIsInstance<Some<Poi>>().map { it.value }
                // Example: of three POIs, one has an unknown providerId, which leaves two. The
                // providers are re-synced and the two are returned as Success. If all three were
                // unknown, the Failure from failWithProviderNotFound is returned instead.
                if (hasMissingProvider) {
                    if (pois.isNotEmpty()) {
                        failWithProviderNotFound(content).map<Result<List<Poi>>> { Result.Success(pois) }
                    } else {
                        failWithProviderNotFound(content)
                    }
                } else {
                    Single.just(Result.Success(pois))
                }
            }
            is Option.None -> failWithProviderNotFound(content)
        }
    }

    /**
     * A null providerId resolves at once to Some(null), which getPoiDetail turns into a
     * ProviderNotFound failure.
     */
    private fun providerByIdStream(providerId: Long?): Observable<Option<PoiProvider?>> {
        return when (providerId) {
            null ->
                Observable.just(Option.Some(null))
            else ->
                providerStates.switchMap<Option<PoiProvider?>> { providerState ->
                    when (providerState) {
                        is Option.Some -> {
                            val provider = providerState.value.firstOrNull { it.id == providerId }
                            if (provider == null) {
                                // For an unknown id the providers are re-synced, ignoring any sync
                                // error, and then Some(null) is emitted. The lookup does not run
                                // again against the new list, so the caller gets a failure.
                                getPoiSummary().ignoreElement().onErrorComplete().andThen(Observable.just(Option.Some(provider)))
                            } else {
                                Observable.just(Option.Some(provider))
                            }
                        }
                        else -> Observable.just(Option.None)
                    }
                }
        }
    }

    override fun getPoiDetail(id: String): Single<Result<PoiDetail>> =
        api.getPoiDetail(id)
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .flatMap {
                when (it) {
                    is Result.Success -> {
                        val poiDetail = it.value.content
                        // Media caching happens before the provider lookup, so it runs even when
                        // the detail ends up as a failure.
                        cachePOIDetailMedia(poiDetail)
                        providerByIdStream(poiDetail.providerId)
                            .firstOrError()
                            .map<Result<PoiDetail>> { providerValue ->
                                val provider = providerValue.getOrNull()
                                if (provider != null) {
                                    Result.Success(poiDetail.toDomain(provider))
                                } else {
                                    val message =
                                        "POIServiceImpl could not map provider id in poiDetail=$poiDetail, to provider."
                                    val error = ProviderNotFound(message, null)
                                    poiState.error(error) { message }
                                    Result.Failure(error)
                                }
                            }
                    }
                    is Result.Failure -> Single.just<Result<PoiDetail>>(Result.Failure(it.exception))
                }
            }

    /**
     * The map step has side effects: each provider's annotation templates are cached while its
     * icon and image URLs are gathered, and a URL shared by several providers is opened once.
     */
    private fun cacheProvidersMedia(providers: List<POIProviderDTO>) {
        fun extractUrls(provider: POIProviderDTO): Sequence<String> = sequence<String?> {
            yield(provider.iconUrl)
            yield(provider.imageUrl)
        }.filterNotNull()

        // Sequences are lazy, so the trailing toList is what actually runs the map and onEach
        // steps; without it nothing would be cached.
        providers.asSequence()
            .map {
                it.mapAnnotations.forEach {
                    it.template.cacheTemplateMedia()
                }
                extractUrls(it)
            }
            .flatten()
            .distinct()
            .onEach { mediaCache.openUrl(it) }
            .toList()
    }

    private fun cachePOIDetailMedia(poiDetail: POIDetailDTO) {
        fun extractUrls(detail: POIDetailDTO): Sequence<String> = sequence<String?> {
            yield(detail.iconUrl)
            yield(detail.imageUrl)
        }.filterNotNull()

        // Item icons are handled separately, and a null item list is skipped.
        poiDetail.items?.cachePOIDetailItemsMedia()
        extractUrls(poiDetail)
            .distinct()
            .onEach { mediaCache.openUrl(it) }
            .toList()
    }

    /**
     * Only each item's icon URL is cached, deduplicated across the whole list.
     */
    private fun List<POIDetailItemDTO>.cachePOIDetailItemsMedia() {
        fun extractUrls(item: POIDetailItemDTO): Sequence<String> = sequence<String?> {
            yield(item.iconUrl)
        }.filterNotNull()

        asSequence()
            .map { extractUrls(it) }
            .flatten()
            .distinct()
            .onEach { mediaCache.openUrl(it) }
            .toList()
    }

    /**
     * POIs without a template cache nothing.
     */
    private fun POIDTO.cachePOIMedia() {
        template?.cacheTemplateMedia()
    }

    private fun POIAnnotationTemplateDTO.cacheTemplateMedia() {
        // The selected state and its icon may be absent; null URLs are filtered out, and when both
        // icons share a URL it is opened once.
        fun extractUrls(template: POIAnnotationTemplateDTO): Sequence<String> = sequence<String?> {
            yield(template.default.icon.url)
            yield(template.selected?.icon?.url)
        }.filterNotNull()

        extractUrls(this)
            .distinct()
            .onEach { mediaCache.openUrl(it) }
            .toList()
    }
}
