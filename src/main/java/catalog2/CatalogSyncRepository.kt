/*
 * Keeps a store-backed copy of the proxy catalog. The store calls loadCatalog with a timestamp,
 * which fetches, validates and maps the catalog and passes it through localizeStream. Callers
 * trigger a fetch through syncCompletable and watch stateStream for the resulting model.
 */
package catalog2

import app.cache.Repository
import app.catalog.mapper.mapCatalog
import app.catalog.validation.CatalogApi
import app.catalog.validation.RelationsShipSpec
import app.catalog.validation.validateCatalog
import com.velrilia.mobility.app.catalog.data.api.dto.Catalog
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogGroupDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogItemDTO
import data.cache.createRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import localization.LocalizationService
import retry2.Result
import retry2.mapToResult
import app.state.UiState
import app.state.valueOrNull
import com.gojuno.koptional.Optional
import optional.toOptional

internal class CatalogSyncRepository(
    private val catalogApi: CatalogApi,
    private val localizationService: LocalizationService
) : CatalogSyncSource {

    // internal store
    private val store: Repository<CatalogModel> =
        createRepository(logger = SyncStoreHolder.config, apiGetData = ::loadCatalog)

    /**
     * ignoreElement drops the Result, so a Result.Failure value still completes, and only an error
     * signal fails the Completable.
     */
    override val syncCompletable = store.fetchSync().ignoreElement()

    /**
     * Each UiState becomes an Optional holding its value, empty when valueOrNull returns null.
     */
    override val stateStream = store.state.map { it.toState() }

    /**
     * Unlike the events loader, validation here always receives true for the cache flag.
     */
    private fun loadCatalog(timestamp: String): Single<Result<CatalogModel>> {
        val fetch = catalogApi.fetchProxyCatalog(timestamp)
                .subscribeOn(Schedulers.io())
                .mapToResult()
                .validateCatalog(true, relationships)
                .map(SyncResultMapper())

        return fetch.localizeStream(localizationService.observe())
    }

    /**
     * Maps a successful Catalog through mapCatalog and keeps a failure's exception.
     */
    private class SyncResultMapper : (Result<Catalog>) -> Result<CatalogModel> {
        override fun invoke(result: Result<Catalog>): Result<CatalogModel> = when (result) {
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Success -> Result.Success(result.value.mapCatalog())
        }
    }

    private fun UiState<CatalogModel>.toState(): Optional<CatalogModel> = this.valueOrNull().toOptional()

    companion object {
        // Lazily built and shared: groups may hold only items.
        val relationships: List<RelationsShipSpec> by lazy {
            listOf(
                RelationsShipSpec.create {
                    parentType = (CatalogGroupDTO::class)
                    validChildTypes = (setOf(CatalogItemDTO::class))
                }
            )
        }
    }
}
