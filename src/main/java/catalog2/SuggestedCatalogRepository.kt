/*
 * Fetches the suggested-products catalog, validates it so groups hold only items, maps it to a
 * CatalogModel and passes it through localizeStream. The store calls loadCatalog with a timestamp
 * and backs observeCatalog and state. getSuggestedProducts requests directly and falls back to a
 * max-age=0 request when the default response fails to parse.
 */
package catalog2

import app.cache.Repository
import app.catalog.mapper.mapCatalog
import app.catalog.validation.CatalogApi
import app.catalog.validation.RelationsShipSpec
import app.catalog.validation.validateCatalog
import com.squareup.moshi.JsonDataException
import com.velrilia.mobility.app.catalog.data.api.dto.Catalog
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogGroupDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogItemDTO
import data.cache.createRepository
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import localization.LocalizationService
import retry2.Result
import retry2.mapToResult

internal class SuggestedCatalogRepository(
    private val catalogApi: CatalogApi,
    private val localizationService: LocalizationService
) : SuggestedProductsSource {

    // internal store
    private val store: Repository<CatalogModel> =
        createRepository(logger = SuggestedStoreHolder.config, apiGetData = ::loadCatalog)

    /**
     * Created once, so every read of observeCatalog returns this same Single.
     */
    override val observeCatalog = store.fetchSync()

    override val state = store.state

    /**
     * Store loader: the timestamp goes straight to suggestedListCatalog, and results are mapped
     * with SuggestedStateMapper.
     */
    private fun loadCatalog(timestamp: String): Single<Result<CatalogModel>> {
        val fetch = catalogApi.suggestedListCatalog(timestamp)
                .subscribeOn(Schedulers.io())
                .mapToResult()
                .validateCatalog(true, relationships)
                .map(SuggestedStateMapper())

        return fetch.localizeStream(localizationService.observe())
    }

    /**
     * subscribeOn wraps the whole if-expression, so whichever source is chosen is subscribed on
     * the io scheduler before validation and SuggestedResultMapper.
     */
    override fun getSuggestedProducts(refresh: Boolean): Single<Result<CatalogModel>> {
        // Built up front but subscribed only when refresh is true or the fallback fires.
        val maxAgeSource = catalogApi.suggestedListCatalog("max-age=0").mapToResult()
        // Without a refresh the default request is tried first; a malformed response falls back to max-age=0
        val fetch = if (refresh) {
            maxAgeSource
        } else {
            catalogApi.suggestedListCatalog()
                    .mapToResult()
                    .flatMap(
                            SuggestedErrorFallback(maxAgeSource)::invoke
                    )
        }.subscribeOn(Schedulers.io())
                .validateCatalog(true, relationships)
                .map(SuggestedResultMapper())

        return fetch.localizeStream(localizationService.observe())
    }

    /**
     * Only a JsonDataException failure switches to the fallback. Other failures pass on as a new
     * Failure with the same exception, and successes pass unchanged.
     */
    private class SuggestedErrorFallback(
        private val fallback: Single<Result<Catalog>>
    ) : (Result<Catalog>) -> SingleSource<out Result<Catalog>> {

        override fun invoke(result: Result<Catalog>): SingleSource<out Result<Catalog>> = if (result is Result.Failure) {
            if (result.exception is JsonDataException) {
                fallback
            } else {
                Single.just(Result.Failure(result.exception))
            }
        } else {
            Single.just(result)
        }
    }

    /**
     * Used by getSuggestedProducts: successes go through mapCatalog, and failures keep their
     * exception.
     */
    private class SuggestedResultMapper : (Result<Catalog>) -> Result<CatalogModel> {

        override fun invoke(result: Result<Catalog>): Result<CatalogModel> = when (result) {
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Success -> Result.Success(result.value.mapCatalog())
        }
    }

    /**
     * Same conversion, used by loadCatalog on the store path.
     */
    private class SuggestedStateMapper : (Result<Catalog>) -> Result<CatalogModel> {

        override fun invoke(result: Result<Catalog>): Result<CatalogModel> = when (result) {
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Success -> Result.Success(result.value.mapCatalog())
        }
    }

    companion object {
        /**
         * Lazily built and shared by all instances.
         */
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
