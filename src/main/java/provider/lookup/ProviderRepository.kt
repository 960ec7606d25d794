/*
 * Implements the provider repository over GarviVioApi with two caches, one for the
 * preferred-provider id and one for the provider list. Settled id states are looked up in the
 * cached list through resolveProviderFlow, which triggers at most one extra providers fetch per
 * subscription when the id is missing. fetchSuggestions asks the server for an id and runs it
 * through the same lookup, turning the outcome into a Result. observeProvider posts a new
 * preferred id and then refetches the id cache, so observers of resolvedProvider see the change.
 */
package provider.lookup

import app.cache.Repository
import app.provider.mapper.toProvider
import app.state.UiState
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.mobility.provider.ProviderLookupFailed
import com.velrilia.mobility.app.mobility.provider.data.api.dto.GarviVioDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.GarviVioIdDTO
import com.velrilia.mobility.app.mobility.provider.data.api.dto.OptionalGarviVioDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import data.cache.createRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import provider.ProviderRepository as GarviVioRepository
import provider.ProviderResult
import app.garvivio.GarviVioApi
import provider2.GarviVio
import provider2.SuggestedOptions
import provider2.toDto
import retry2.Option
import retry2.Result
import retry2.mapToResult

class ProviderRepository(preferencesProviderApi: GarviVioApi) : GarviVioRepository {

    private val api: GarviVioApi = preferencesProviderApi

    /**
     * Filled by fetchProviderIds; a null id means the server reported no preferred provider, which
     * resolveProviderFlow turns into Some(null).
     */
    private val idCache: Repository<Long?> = createRepository(
        ProviderSingleton.getLazy(),
        apiGetData = ::fetchProviderIds
    )

    /**
     * Filled by fetchProviders; its state feeds resolvedProviders and therefore every id lookup in
     * this class.
     */
    private val providersCache: Repository<List<GarviVioDTO>> = createRepository(
        ProviderSingleton.getLazy(),
        apiGetData = ::fetchProviders
    )

    /**
     * Only settled states reach the lookup (Loading and still-refreshing Content are dropped), and
     * switchMap drops the lookup for an older id once a newer state arrives.
     */
    private val resolvedProvider: Observable<Option<GarviVio?>> =
        idCache.state
            .filter(::isNotLoadingId)
            .filter(::isNotFinished)
            .switchMap(::resolveProviderState)

    /**
     * Loading is filtered out, so subscribers see None (Uninitialized) or Some(list).
     */
    private val resolvedProviders: Observable<Option<List<GarviVio>>> =
        providersCache.state
            .filter(::isNotLoading)
            .map(::mapProviders)

    // Keeps the provider id result unless only the providers fetch failed.
    override fun observeConfig(): Single<Result<Unit>> =
        Singles.zip(
            getProviderIdAsync(),
            getProvidersAsync()
        ) { providerIdResult, providersResult ->
            if ((providerIdResult is Result.Success && providersResult is Result.Success) ||
                providerIdResult is Result.Failure
            ) {
                // zip waits for both fetches; if both fail, the id failure is the one reported.
                providerIdResult
            } else {
                providersResult
            }
        }

    /**
     * Any error thrown along the chain becomes ProviderResult.Failure carrying that throwable.
     */
    override fun observeProvider(id: Long): Single<ProviderResult> =
        api.setPreferredProvider(GarviVioIdDTO(id))
            .subscribeOn(Schedulers.io())
            .flatMap(::handleProviderResponse)
            .onErrorReturn(::toErrorResult)

    /**
     * Only the id cache is flushed; the provider list stays until refresh.
     */
    override fun clearCache(): Completable = idCache.flush()

    // Some(null) = no preferred provider (None = not known yet), as the callers read it.
    @Suppress("UNCHECKED_CAST")
    override fun observePreferredProvider(): Observable<Option<GarviVio>> = resolvedProvider as Observable<Option<GarviVio>>

    override fun observeProviders(): Observable<Option<List<GarviVio>>> = resolvedProviders

    override fun refresh(): Completable = providersCache.flush()

    /**
     * If the list is still Uninitialized, the first lookup emission is None, so ProviderIdResolver
     * returns the "Failed to look up" failure instead of waiting.
     */
    override fun fetchSuggestions(suggestedOptions: SuggestedOptions): Single<Result<GarviVio?>> =
        api.resolveProvider(suggestedOptions.toDto())
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .flatMap { result ->
                when (result) {
                    is Result.Success -> {
                        val resolvedId = result.value.content
                        // firstOrError keeps only the first emission, so a later list update
                        // cannot change the result.
                        resolveProviderFlow(resolvedId)
                            .map(ProviderIdResolver(resolvedId))
                            .firstOrError()
                    }
                    is Result.Failure -> {
                        // The resolver's exception is kept as the cause of the lookup failure.
                        Single.just<Result<GarviVio>>(
                            Result.Failure(ProviderLookupFailed("Resolver failed", result.exception))
                        )
                    }
                }
            }

    /**
     * Some(provider) gives Success, Some(null) gives an "Unable to find" failure, and None gives a
     * "Failed to look up" failure; id only appears in the messages.
     */
    class ProviderIdResolver(private val id: Long) : (Option<GarviVio?>) -> Result<GarviVio> {
        override fun invoke(modelState: Option<GarviVio?>): Result<GarviVio> {
            return when (modelState) {
                is Option.Some -> {
                    modelState.value?.let { provider ->
                        Result.Success(provider)
                    } ?: Result.Failure(
                        ProviderLookupFailed("Unable to find resolvedProviderId=$id in local allProviders repository.", null)
                    )
                }
                else -> {
                    Result.Failure(
                        ProviderLookupFailed("Failed to look up resolvedProviderId=$id in local allProviders repository.", null)
                    )
                }
            }
        }
    }

    /**
     * The key comes from the cache; the Content wrapper is removed by ProvidersResultMapper.
     */
    private fun fetchProviders(key: String): Single<Result<List<GarviVioDTO>>> {
        return api.getProviders(key)
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .map(ProvidersResultMapper())
    }

    private fun isNotLoading(content: UiState<List<GarviVioDTO>>): Boolean {
        return content !is UiState.Loading
    }

    /**
     * A null list becomes an empty list, so Some(emptyList) means loaded but empty, unlike None.
     */
    private fun mapProviders(content: UiState<List<GarviVioDTO>>): Option<List<GarviVio>> {
        return when (content) {
            UiState.Uninitialized, UiState.Loading -> Option.None
            is UiState.Content -> {
                Option.Some(
                    content.value?.map(GarviVioDTO::toProvider) ?: emptyList()
                )
            }
        }
    }

    private fun isNotLoadingId(content: UiState<Long?>): Boolean {
        return content !is UiState.Loading
    }

    /**
     * Passes Uninitialized and settled Content; drops Content while isRefreshing is true.
     */
    private fun isNotFinished(content: UiState<Long?>): Boolean {
        return content !is UiState.Content || !content.isRefreshing
    }

    /**
     * Loading is filtered upstream but kept here so the when covers every state.
     */
    private fun resolveProviderState(content: UiState<Long?>): Observable<Option<GarviVio?>> {
        return when (content) {
            UiState.Uninitialized -> Observable.just(Option.None)
            UiState.Loading -> Observable.just(Option.None)
            is UiState.Content -> resolveProviderFlow(content.value)
        }
    }

    /**
     * A null content in OptionalGarviVioDTO becomes Success(null), not a failure.
     */
    private fun fetchProviderIds(key: String): Single<Result<Long?>> {
        return api.getPreferredProvider(key)
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .map(ProviderIdMapper())
    }

    /**
     * An HTTP error with code 400001 maps to Loading and any other HTTP error to Failure with no
     * cause; with no error, the id cache is refetched and the result is Idle even if that refetch
     * throws.
     */
    private fun handleProviderResponse(response: SsgResponse<Unit>): SingleSource<ProviderResult> {
        return response.httpError()?.let { errorUpdated ->
            Single.just(
                if (errorUpdated.errorCode() == 400001) {
                    ProviderResult.Loading
                } else {
                    ProviderResult.Failure()
                }
            )
        } ?: getProviderIdAsync()
            .map<ProviderResult> { ProviderResult.Idle }
            .onErrorReturn(::toIdleOnError)
    }

    private fun toErrorResult(failure: Throwable): ProviderResult {
        return ProviderResult.Failure(failure)
    }

    /**
     * defer gives each subscriber its own refetched flag. Example: id 7 absent from the first list
     * calls resolveFromList, which fetches providers once and emits Some(null); if the next list
     * still lacks 7, Some(null) is emitted without a further fetch, and if it contains 7,
     * Some(provider 7) follows.
     */
    fun resolveProviderFlow(resolvedId: Long?): Observable<Option<GarviVio?>> {
        return resolvedId?.let {
            Observable.defer {
                var refetched = false
                observeProviders()
                    .switchMap { option ->
                        if (option is Option.Some && option.value.none { provider -> provider.id == resolvedId }) {
                            // A second miss would otherwise fetch again on every list emission.
                            if (refetched) return@switchMap Observable.just<Option<GarviVio?>>(Option.Some(null))
                            refetched = true
                        }
                        resolveFromList(resolvedId, option)
                    }
            }
        } ?: Observable.just<Option<GarviVio?>>(Option.Some(null))
    }

    private fun resolveFromList(
        resolvedId: Long?,
        option: Option<List<GarviVio>>
    ): Observable<Option<GarviVio?>> {
        // The id cannot be matched until the list is known, so None keeps the lookup pending.
        return when (option) {
            is Option.Some -> {
                // Not in the current list: refetch the providers, ignoring errors, then emit an empty match.
                option.value
                    .find { provider ->
                        resolvedId?.let {
                            provider.id == resolvedId
                        } == true
                    }?.let {
                        Observable.just<Option<GarviVio?>>(Option.Some(it))
                    } ?: getProvidersAsync()
                    .ignoreElement()
                    .onErrorComplete()
                    .andThen(Observable.just<Option<GarviVio?>>(Option.Some(null)))
            }
            else -> {
                Observable.just(Option.None)
            }
        }
    }

    /**
     * Used by observeConfig and, with its result ignored, by resolveFromList.
     */
    fun getProvidersAsync(): Single<Result<Unit>> = providersCache.fetchSync()

    /**
     * Used by observeConfig and after a successful post in handleProviderResponse.
     */
    fun getProviderIdAsync(): Single<Result<Unit>> = idCache.fetchSync()

    /**
     * A failed id refetch after a successful post is still reported as Idle.
     */
    private fun toIdleOnError(failure: Throwable): ProviderResult {
        return ProviderResult.Idle
    }

    /**
     * Unwraps the Content list and passes failures through with the same exception.
     */
    class ProvidersResultMapper : (Result<Content<List<GarviVioDTO>>>) -> Result<List<GarviVioDTO>> {
        override fun invoke(result: Result<Content<List<GarviVioDTO>>>): Result<List<GarviVioDTO>> {
            return when (result) {
                is Result.Success -> {
                    Result.Success(result.value.content)
                }
                is Result.Failure -> {
                    Result.Failure(result.exception)
                }
            }
        }
    }

    /**
     * Same unwrapping for the preferred id, which may be null.
     */
    class ProviderIdMapper : (Result<OptionalGarviVioDTO>) -> Result<Long?> {
        override fun invoke(result: Result<OptionalGarviVioDTO>): Result<Long?> {
            return when (result) {
                is Result.Success -> {
                    Result.Success(result.value.content)
                }
                is Result.Failure -> {
                    Result.Failure(result.exception)
                }
            }
        }
    }
}
