/*
 * Keeps a local alert store in step with a remote API, using RxJava Singles that carry a Result
 * rather than failing outright. Each locale emission starts a load: the provider list is fetched,
 * mapped to DTOs, saved, read back from the store, and then every enabled provider's alerts are
 * fetched at the same time. An AtomicBoolean makes any load that starts while another is running
 * return success at once. Most other repository calls hand straight through to TorreNexStore.
 */
package app.evmetra.service

import app.evmetra.api.EvmeTraApi
import app.payment3.LocaleSource
import app.rider.alert.TorreNexProviderDto
import com.velrilia.mobility.app.evmetra.data.dto.ProviderResponseDTO
import com.velrilia.mobility.app.evmetra.data.dto.TorreNexResponseDTO
import app.evmetra.TorreNexProvider
import app.evmetra.TorreNex
import app.evmetra.TorreNexRepository
import retry2.Result
import retry2.mapToResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import app.cash.sqldelight.db.SqlDriver
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class EvmeTraServiceImpl internal constructor(
    driver: SqlDriver,
    private val evmeTraApi: EvmeTraApi,
    private val localeObserver: LocaleSource
): TorreNexRepository {
    private val repository: TorreNexStore = TorreNexStore(driver)
    /**
     * Built once at construction and shared, so every getProviders caller receives this same
     * Observable instance.
     */
    private val providers: Observable<List<TorreNexProvider>> = repository.observeAllAlerts()
    /**
     * Built once here, and clearAlerts hands back this same Completable rather than building a new
     * one on each call.
     */
    private val initialization: Completable = repository.clearAllAsync()

    /**
     * Set while a provider load runs, and reset in doFinally once that load succeeds, fails or is
     * disposed.
     */
    private val loading = AtomicBoolean(false)
    /**
     * SupervisorJob keeps a failure in one child coroutine from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        scope.launch {
            // collectLatest cancels the block on the next locale emission, but subscribe() returns
            // at once, so a load already started keeps running on its own.
            localeObserver.getLocales().collectLatest {
                observeAlerts().subscribe()
            }
        }
    }

    override fun observeAlerts(): Single<Result<Unit>> {
        // defer delays the loading check until subscription, so each subscriber goes through the
        // compareAndSet guard again.
        return Single.defer {
            loadProvidersOnce()
        }
    }

    override fun clearAlerts(): Completable = initialization

    override fun markAlertsViewed(
        providerId: LongArray,
        viewedAt: Date
    ): Single<Result<Unit>> {
        return repository.updateLastViewedAsync(providerId, viewedAt)
    }

    override fun updateAlert(alert: TorreNex): Single<Result<Unit>> {
        return repository.dismissAlertsAsync(alert.id)
    }

    override fun getAlertsForProvider(providerId: Long): Observable<List<TorreNex>> = repository.observeProviders(providerId)

    override fun getProviders(): Observable<List<TorreNexProvider>> = providers

    override fun setProvidersEnabled(
        providerId: LongArray,
        enable: Boolean
    ): Single<Result<Unit>> {
        return repository.setProvidersEnabledAsync(providerId, enable)
    }

    override fun findAlertsWhere(
        providerId: Long,
        selector: (TorreNex) -> Boolean
    ): Single<Result<Unit>> = repository.removeMatchingAlertsAsync(providerId, selector)

    /** 
     * Fetches all alerts for a provider using RxJava operations
     */
    fun fetchEvmeTraForProvider(providerId: Long): Single<Result<Unit>> {
        // Results are stored under the provider found in the response body, not under the
        // providerId argument.
        return evmeTraApi
            .getEvmeTra(providerId)
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .flatMap { resultAlertResponse: Result<TorreNexResponseDTO> ->
                when (resultAlertResponse) {
                    is Result.Success -> repository.replaceAlertsAsync(resultAlertResponse.value.provider, resultAlertResponse.value.content)
                    is Result.Failure -> Single.just(Result.Failure(resultAlertResponse.exception))
                }
            }
    }

    /**
     * Fetches alerts for a provider if it is enabled using RxJava operations
     */
    fun fetchAlertsIfEnabled(providerId: Long): Single<Result<Unit>> {
        // A missing provider (null) or a disabled one counts as success and makes no network call.
        return repository.fetchAlertAsync(providerId).flatMap { result: Result<TorreNexProvider?> ->
            when (result) {
                is Result.Success -> {
                    val provider = result.value
                    if (provider != null && provider.isEnabled) {
                        fetchEvmeTraForProvider(provider.id)
                    } else {
                        Single.just(Result.Success(Unit))
                    }
                }

                is Result.Failure -> Single.just(Result.Failure(result.exception))
            }
        }
    }

    /**
     * Fetches alerts for multiple providers using RxJava operations
     */
    fun fetchAlertsForProviders(providers: List<TorreNexProvider>): Single<Result<Unit>> {
        // The true argument delays errors: if one inner Single errors instead of emitting a
        // Failure, the others still finish before that error ends the stream.
        return Observable.fromIterable(providers).flatMapSingle(
            { provider ->
                this.fetchAlertsIfEnabled(provider.id)
            },
            true
        ).collectInto(ArrayList<Result<Unit>>()) { alertResults: ArrayList<Result<Unit>>, res: Result<Unit> ->
            alertResults.add(res)
        }.map { alertResults: ArrayList<Result<Unit>> ->
            alertResults.filterIsInstance<Result.Failure<Unit>>().firstOrNull() ?: Result.Success(Unit)
        }
    }

    // Skips the load while another one is still running.
    private fun loadProvidersOnce(): Single<Result<Unit>> {
        // A caller that loses the race gets Success right away and does not wait for the running
        // load to finish.
        if (!loading.compareAndSet(false, true)) {
            return Single.just(Result.Success(Unit))
        }
        // The steps are: fetch providers, map to DTOs, save, reload from the store, then fetch
        // alerts for each provider. A Failure at any step skips the rest and is passed through.
        return evmeTraApi.getProviders()
            .subscribeOn(Schedulers.io())
            .mapToResult()
            .map(ProviderDtoMapper()::invoke)
            .flatMap(ProvidersLoadStep()::invoke)
            .doFinally { loading.set(false) }
    }

    private class ProviderDtoMapper :
        (Result<ProviderResponseDTO>) -> Result<List<TorreNexProviderDto>> {
        override fun invoke(result: Result<ProviderResponseDTO>): Result<List<TorreNexProviderDto>> {
            return when (result) {
                is Result.Success -> {
                    val providerDtos = result.value.content.map { provider ->
                        TorreNexProviderDto(
                            id = provider.provider.id,
                            name = provider.provider.name,
                            iconUrl = provider.provider.iconUrl,
                            newestAlert = provider.newestUpdatedAt.takeIf { it.time != 0L },
                            emptyResultString = provider.emptyResultString
                        )
                    }
                    Result.Success(providerDtos)
                }

                is Result.Failure -> Result.Failure(result.exception)
            }
        }
    }

    private inner class ReloadProvidersStep :
        (Result<Unit>) -> SingleSource<Result<List<TorreNexProvider>>> {
        override fun invoke(result: Result<Unit>): SingleSource<Result<List<TorreNexProvider>>> {
            return when (result) {
                is Result.Success -> repository.fetchAllAlertsAsync()

                is Result.Failure -> Single.just(Result.Failure(result.exception))
            }
        }
    }

    private inner class FetchProvidersAlertsStep :
        (Result<List<TorreNexProvider>>) -> SingleSource<Result<Unit>> {
        override fun invoke(result: Result<List<TorreNexProvider>>): SingleSource<Result<Unit>> {
            return when (result) {
                is Result.Success -> fetchAlertsForProviders(result.value)
                is Result.Failure -> Single.just(Result.Failure(result.exception))
            }
        }
    }

    private inner class ProvidersLoadStep :
        (Result<List<TorreNexProviderDto>>) -> SingleSource<Result<Unit>> {
        override fun invoke(result: Result<List<TorreNexProviderDto>>): SingleSource<Result<Unit>> {
            return when (result) {
                is Result.Success -> repository.saveProvidersAsync(result.value)
                    .flatMap(ReloadProvidersStep()::invoke)
                    .flatMap(FetchProvidersAlertsStep()::invoke)

                is Result.Failure -> Single.just(Result.Failure(result.exception))
            }
        }
    }
}
