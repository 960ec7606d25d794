/*
 * Fetches the events catalog from CatalogApi, validates it against parent–child rules, maps it to
 * a CatalogModel and runs it through localizeStream. The store calls loadCatalog with a timestamp
 * and backs sync and stream. getEvents requests directly and can retry with max-age=0 when the
 * default response fails to parse.
 */
package catalog2

import app.cache.Repository
import app.catalog.mapper.mapCatalog
import app.catalog.validation.CatalogApi
import app.catalog.validation.RelationsShipSpec
import app.catalog.validation.validateCatalog
import com.squareup.moshi.JsonDataException
import com.velrilia.mobility.app.catalog.data.api.dto.Catalog
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogFolderDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogGroupDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogItemDTO
import data.cache.createRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import localization.LocalizationService
import retry2.Result
import retry2.mapToResult
import app.state.UiState

internal class CatalogRepository(
    private val catalogApi: CatalogApi,
    private val localizationService: LocalizationService
) : CatalogRepository3 {

    /**
     * Passed to validateCatalog on both fetch paths.
     */
    private var useCache = true
    private val store: Repository<CatalogModel> =
        createRepository(logger = CatalogStoreHolder.config, apiGetData = ::loadCatalog)

    /**
     * Created once at construction, so every read of sync hands back this same Single instead of
     * calling fetchSync again.
     */
    private val catalog = store.fetchSync()

    private val state = store.state

    override val sync: Single<Result<Unit>>
        get() = catalog

    override val stream: Observable<UiState<CatalogModel>>
        get() = state

    /**
     * Store loader: the timestamp goes straight to eventsListCatalog, and results are wrapped,
     * validated and mapped with CatalogStateMapper.
     */
    private fun loadCatalog(timestamp: String): Single<Result<CatalogModel>> {
        val fetch = catalogApi.eventsListCatalog(timestamp)
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .validateCatalog(useCache, relationships)
            .map(CatalogStateMapper())
        return fetch.localizeStream(localizationService.observe())
    }

    override fun getEvents(refresh: Boolean): Single<Result<CatalogModel>> {
        // Built up front but subscribed only when refresh is true or the fallback fires.
        val maxAgeSource = catalogApi.eventsListCatalog("max-age=0").mapToResult()
        // Without a refresh the default request is tried first; a malformed response falls back to max-age=0
        val apiSource = if (refresh) {
            maxAgeSource
        } else {
            catalogApi.eventsListCatalog()
                .mapToResult()
                .flatMap(CatalogErrorFallback(maxAgeSource)::invoke)
        }

        // subscribeOn follows the fallback chain, so the subscription to the whole upstream,
        // default request included, happens on the io scheduler.
        val fetch = apiSource
            .subscribeOn(Schedulers.io())
            .validateCatalog(useCache, relationships)
            .map(CatalogResultMapper())

        return fetch.localizeStream(localizationService.observe())
    }

    /**
     * A JsonDataException failure switches to the fallback request. Other failures pass on as a
     * new Failure with the same exception, so a network error is not retried, and successes pass
     * unchanged.
     */
    private class CatalogErrorFallback(
        private val fallback: Single<Result<Catalog>>
    ) : (Result<Catalog>) -> SingleSource<out Result<Catalog>> {
        override fun invoke(result: Result<Catalog>): SingleSource<out Result<Catalog>> = when (result) {
            is Result.Failure -> if (result.exception is JsonDataException) fallback
            else Single.just(Result.Failure(result.exception))
            is Result.Success -> Single.just(result)
        }
    }

    /**
     * Used by getEvents: maps a successful Catalog through mapCatalog and keeps a failure's
     * exception.
     */
    private class CatalogResultMapper : (Result<Catalog>) -> Result<CatalogModel> {
        override fun invoke(result: Result<Catalog>): Result<CatalogModel> = when (result) {
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Success -> Result.Success(result.value.mapCatalog())
        }
    }

    /**
     * Same conversion as CatalogResultMapper, used by loadCatalog on the store path.
     */
    private class CatalogStateMapper : (Result<Catalog>) -> Result<CatalogModel> {
        override fun invoke(result: Result<Catalog>): Result<CatalogModel> = when (result) {
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Success -> Result.Success(result.value.mapCatalog())
        }
    }

    companion object {
        /**
         * Lazily built and shared by all instances: groups may hold only folders, and folders only
         * items.
         */
        val relationships: List<RelationsShipSpec> by lazy {
            listOf(
                RelationsShipSpec.create {
                    parentType = (CatalogGroupDTO::class)
                    validChildTypes = (setOf(CatalogFolderDTO::class))
                },
                RelationsShipSpec.create {
                    parentType = (CatalogFolderDTO::class)
                    validChildTypes = (setOf(CatalogItemDTO::class))
                }
            )
        }
    }


}
