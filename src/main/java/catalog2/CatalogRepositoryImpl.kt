/*
 * Loads the catalog from CatalogApi for an optional origin and destination stop, checks it against
 * relationSpecs, maps it to a CatalogModel and localizes it. The store built at construction
 * reaches this pipeline through fetchCatalog, which sends whatever cache header the store
 * supplies. loadCatalog builds the same pipeline itself. Both split each stop id into feed and
 * stop parts first.
 */
package catalog2

import app.catalog.mapper.mapCatalog
import app.catalog.validation.CatalogApi
import app.catalog.validation.ListSizeSpec
import app.catalog.validation.RelationsShipSpec
import app.catalog.validation.validateCatalog
import app.state.UiState
import app.transit5.Stop.UniqueStopId
import com.squareup.moshi.JsonDataException
import com.velrilia.mobility.app.catalog.data.api.dto.Catalog
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogFolderDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogGroupDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogItemDTO
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import localization.LocalizationService
import retry2.Result
import retry2.mapToResult

class CatalogRepositoryImpl constructor(
    private val catalogApi: CatalogApi,
    private val localizationService: LocalizationService,
    private val originStopId: String? = null,
    private val destinationStopId: String? = null,
) : CatalogRepository2 {

    companion object {
        /**
         * Tree rules for validateCatalog. A group may hold folders, items or groups. A folder may
         * hold only groups, and at most one. The list is built once on first use and shared by all
         * instances.
         */
        val relationSpecs: List<RelationsShipSpec> by lazy {
            listOf(
                RelationsShipSpec.create {
                    parentType = (CatalogGroupDTO::class)
                    validChildTypes = (setOf(CatalogFolderDTO::class, CatalogItemDTO::class, CatalogGroupDTO::class))
                },
                RelationsShipSpec.create {
                    parentType = (CatalogFolderDTO::class)
                    validChildTypes = (setOf(CatalogGroupDTO::class))
                    childrenSizeSpec = (ListSizeSpec.create {
                        maxCount = (1)
                    })
                })
        }

        private fun fetchCatalog(repository: CatalogRepositoryImpl, cacheHeader: String): Single<Result<CatalogModel>> {
            // A null stop id gives null for both its parts. The API takes the destination parts
            // before the origin parts.
            val originFeedId = repository.originStopId?.let { stopId -> UniqueStopId.extractFeedIdPart(stopId) }
            val originStopId = repository.originStopId?.let { stopId -> UniqueStopId.extractStopIdPart(stopId) }
            val destFeedId = repository.destinationStopId?.let { stopId -> UniqueStopId.extractFeedIdPart(stopId) }
            val destStopId = repository.destinationStopId?.let { stopId -> UniqueStopId.extractStopIdPart(stopId) }
            val fetchSingle = repository.catalogApi.accordionCatalog(
                cacheHeader,
                destFeedId, destStopId, originFeedId, originStopId
            )
                .subscribeOn(Schedulers.io())
            val validationStream = fetchSingle.mapToResult().validateCatalog(repository.autoRetry, relationSpecs)
            // mapToResult has already turned errors into Result.Failure values. The Failure branch
            // rebuilds the value only to change its type parameter to CatalogModel.
            val mappedStream = validationStream.map { result ->
                when (result) {
                    is Result.Success -> Result.Success<CatalogModel>(result.value.mapCatalog())
                    is Result.Failure -> Result.Failure<CatalogModel>(result.exception)
                }
            }
            return mappedStream.localizeStream(repository.localizationService.observe())
        }
    }

    /**
     * Passed to validateCatalog on each load. It is declared before store, so it is already set if
     * the fetch lambda runs while store.fetchSync() is called during construction.
     */
    private var autoRetry = true
    private val store =
        data.cache.createRepository<CatalogModel>(LazyHolder.lazyValue) { cacheHeader: String -> fetchCatalog(this, cacheHeader) }
    /**
     * Both streams are created once per instance, and observeCatalog and observeState return these
     * same objects each time.
     */
    private val catalogStream = store.fetchSync()
    private val stateStream = store.state

    override fun observeCatalog(): Single<Result<Unit>> = this.catalogStream

    override fun observeState(): Observable<UiState<CatalogModel>> = this.stateStream

    override fun loadCatalog(refresh: Boolean): Single<Result<CatalogModel>> {
        val originFeedId = this.originStopId?.let { stopId -> UniqueStopId.extractFeedIdPart(stopId) }
        val originStopId = this.originStopId?.let { stopId -> UniqueStopId.extractStopIdPart(stopId) }
        val destFeedId = this.destinationStopId?.let { stopId -> UniqueStopId.extractFeedIdPart(stopId) }
        val destStopId = this.destinationStopId?.let { stopId -> UniqueStopId.extractStopIdPart(stopId) }

        // With max-age=0, any cached copy counts as stale. This call asks for a fresh catalog for
        // the configured stops.
        val primarySingle: Single<Result<Catalog>> =
            this.catalogApi.accordionCatalog(
                "max-age=0",
                destFeedId, destStopId, originFeedId, originStopId
            ).mapToResult()

        val catalogResultSingle: Single<Result<Catalog>> =
            if (refresh) {
                primarySingle
            } else {
                // Without refresh, the call with no arguments is tried first. Only a
                // JsonDataException, Moshi's error for JSON that doesn't fit the DTO, falls back
                // to primarySingle. Any other failure is returned as it is. Example: the first
                // call fails to parse, so the max-age=0 request runs; if that one then fails with
                // a network error, the result is a Failure holding that error.
                catalogApi.accordionCatalog().mapToResult().flatMap<Result<Catalog>> { result ->
                    when (result) {
                        is Result.Success -> Single.just(Result.Success(result.value))
                        is Result.Failure -> if (result.exception is JsonDataException) {
                            primarySingle
                        } else {
                            Single.just(Result.Failure(result.exception))
                        }
                    }
                }
            }

        // subscribeOn here covers the whole chain, so the first call and any fallback are both
        // subscribed on the io scheduler.
        val validationStream = catalogResultSingle.subscribeOn(Schedulers.io()).validateCatalog(
            this.autoRetry,
            relationSpecs
        )
        val mappedStream: Single<Result<CatalogModel>> = validationStream.map { result ->
            when (result) {
                is Result.Success -> Result.Success<CatalogModel>(result.value.mapCatalog())
                is Result.Failure -> Result.Failure<CatalogModel>(result.exception)
            }
        }
        // As in fetchCatalog, the mapped result goes through localizeStream with
        // localizationService.observe().
        return mappedStream.localizeStream(this.localizationService.observe())
    }
}
