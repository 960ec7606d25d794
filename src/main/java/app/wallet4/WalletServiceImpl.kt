/*
 * Loads the user's wallets and related data through WalletApi and WalletDorvoRioApi, and serves
 * them as reactive streams. A shared repository fetches the wallet list, with media caching and
 * empty-wallet recovery applied on the way in. The repository's state becomes an Observable of
 * ordered WalletCard lists that getWallet, observeDefaultWallet and the validation service manager
 * all read. Per-wallet activity pages come from a local store filled by getWalletActivities, and
 * write operations resync the wallet list when they finish. purgeWalletsStore clears the
 * repository, validation services, the per-wallet cache and the validation-object DB, in that
 * order.
 */
package app.wallet4

import app.cash.sqldelight.db.SqlDriver
import androidx.paging.PagedList
import app.cache.Repository
import app.model.Money
import app.payment3.UrlOpener
import app.paging3.PagedStore
import app.paging3.PagingFactory
import app.ssg.rx.resultSingle
import app.state.UiState
import retry2.Option
import retry2.Result
import validation.ValidationType
import app.validation.ValidationStateProvider
import app.wallet.data.WalletValidationObjectsDBCache
import app.wallet.mapping.toWalletActivityEntity
import wallet2.WalletRepositoryFactory
import app.wallet2.SelreTor
import app.wallet2.RenteRaSource
import app.wallet2.LoadState
import app.wallet2.WalletActivity
import app.wallet2.WalletCard
import app.wallet2.WalletService
import app.wallet2.WalletService.AddFundsResult
import app.wallet2.WalletService.AutoLoadResult
import data.cache.createRepository
import wallet.api.WalletApi
import wallet.api.WalletDorvoRioApi
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.app.base.utils.entity.PriceDTO
import com.velrilia.app.ssg.out.SsgErrorWrapper
import com.velrilia.mobility.app.wallet.SyncFailed
import com.velrilia.mobility.app.wallet.api.dto.SelreTorDTO
import com.velrilia.mobility.app.wallet.api.dto.AutoLoadBodyDTO
import com.velrilia.mobility.app.wallet.api.dto.WalletDTO
import com.velrilia.mobility.app.wallet.api.dto.WalletResultDTO
import com.velrilia.mobility.app.wallet.api.dto.toWallet
import com.velrilia.mobility.app.wallet.domain.WalletApiError
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.rxCompletable

private val walletLogger = app.wallet.data.WalletLogger.logger

class WalletServiceImpl(
    private val walletApi: WalletApi,
    driver: SqlDriver,
    val mediaCache: UrlOpener,
    private val dorvoRioApi: WalletDorvoRioApi,
    private val walletValidationObjectCacheFactory: WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory,
    walletValidationServiceManagerFactory: WalletValidationServiceManager.ServiceManagerFactory
) : WalletService {

    /**
     * Caches one RenteRaSource per wallet id; every access shown is wrapped in
     * synchronized(walletCache), which keeps concurrent getWallet and purge calls from corrupting
     * the map.
     */
    private val walletCache = hashMapOf<Long, RenteRaSource>()

    private val walletRepositoryFactory by lazy {
        WalletRepositoryFactory(driver)
    }

    /**
     * An unsynchronized lazy is enough here because the walletsState initializer below reads it
     * during construction, so it is created on the constructing thread before any other caller can
     * reach it.
     */
    private val stateRepository: Repository<WalletResultDTO> by lazy(LazyThreadSafetyMode.NONE) {
        // Each fetch runs on the io scheduler, unwraps the Content envelope (caching card media as
        // a side effect) and turns the no-wallets error into an empty success.
        createRepository(walletLogger, apiGetData = {
            walletApi.getWallets(it).subscribeOn(Schedulers.io()).resultSingle()
                .map(WalletContentUnwrapper()).map(EmptyWalletRecovery())
        })
    }

    /**
     * Loading states are dropped, so subscribers only see None for Uninitialized or a finished
     * list. replay(1).refCount() shares one upstream subscription, replays the latest list to new
     * subscribers and disconnects once the last one leaves.
     */
    private val walletsState: Observable<Option<List<WalletCard>>> = stateRepository.state.filter {
        it !is UiState.Loading
    }.map {
        it.toWallets()
    }.distinctUntilChanged().replay(1).refCount()

    /**
     * This must stay below walletsState: Kotlin runs property initializers top to bottom, and
     * observeCreditAccounts would return null here if walletsState were declared later. The
     * manager receives only finished lists, converted to a Flow.
     */
    private var validationServices: WalletValidationServiceManager? =
        walletValidationServiceManagerFactory.create(
            observeCreditAccounts().ofType<Option.Some<List<WalletCard>>>().map { it.value }.asFlow()
        )

    override fun <T : Any> getPagedTransactions(
        walletId: Long, config: androidx.paging.PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<WalletActivity>) -> List<T>
    ): PagedStore<T> {
        // Activities are cached in a local store per wallet. The loader lambda forwards the page
        // number and size chosen by PagingFactory straight to the network call.
        val walletStore = walletRepositoryFactory.activitiesFor(walletId)
        return PagingFactory.create(
            walletStore,
            { page: Int, size: Int ->
                getWalletActivities(walletId, page, size)
            },
            pageTransform,
            config,
            notifyScheduler
        )
    }

    override fun observeCreditAccounts(): Observable<Option<List<WalletCard>>> {
        return walletsState
    }

    /**
     * Each step starts only after the previous one completes, so a failing flush or validation
     * purge stops the later steps. The in-memory cache clear cannot fail the chain because of
     * onErrorComplete, and the validation-object DB is cleared on the IO dispatcher.
     */
    override fun purgeWalletsStore(): Completable =
        stateRepository.flush()
            .andThen(rxCompletable {
                validationServices?.purgeValidationServices()
            }).andThen(Completable.fromCallable {
                synchronized(walletCache) { walletCache.clear() }
            }.onErrorComplete()).andThen(rxCompletable(Dispatchers.IO) {
                walletValidationObjectCacheFactory.clearAll()
            })


    /**
     * Checks the cache under its lock first. On a miss it waits for the first non-Loading wallet
     * list. It then checks again under the lock, because another call may have added the id
     * meanwhile, so each wallet id gets at most one DorvoRioRepository.
     */
    override fun getWallet(walletId: Long): Single<Result<RenteRaSource>> {
        return Single.fromCallable<Option<RenteRaSource>> {
            synchronized(walletCache) {
                walletCache[walletId]?.let { Option.Some(it) } ?: Option.None
            }
        }.flatMap<Result<RenteRaSource>> { valueMap ->
            when (valueMap) {
                is Option.Some -> Single.just(Result.Success(valueMap.value))
                Option.None -> {
                    // Takes the current list, which walletsState replays, or waits for the first
                    // non-Loading one. Because Uninitialized maps to None, a call made before any
                    // fetch completes ends in the uninitialized failure.
                    observeCreditAccounts().firstOrError()
                        .map<Result<RenteRaSource>> { walletValue ->
                            when (walletValue) {
                                is Option.Some -> synchronized(walletCache) {
                                    val cached = walletCache[walletId]
                                    if (cached != null) {
                                        Result.Success(cached)
                                    } else if (walletValue.value.find { wallet -> wallet.id == walletId } != null) {
                                        val repository = DorvoRioRepository(walletId, dorvoRioApi)
                                        walletCache[walletId] = repository
                                        Result.Success(repository)
                                    } else {
                                        val exception = IllegalStateException(
                                            "Wallet not found for given id: $walletId"
                                        )
                                        walletLogger.error(exception) { }
                                        Result.Failure(exception)
                                    }
                                }
                                Option.None -> Result.Failure(IllegalStateException("Wallet repository uninitialized"))
                            }
                        }
                }
            }
        }
    }

    fun getWalletActivities(
        walletId: Long,
        page: Int,
        size: Int
    ): Single<Result<PaginatedResponse<WalletActivity>>> {
        // A non-successful response is logged and wrapped in WalletApiError. Any exception thrown
        // in the stream, including one from body()!! on an empty body, becomes Result.Failure
        // through onErrorReturn instead of a stream error.
        return walletApi.getActivities(walletId, page, size)
            .subscribeOn(Schedulers.io())
            .map<Result<PaginatedResponse<WalletActivity>>> {
                if (it.response().isSuccessful) {
                    val items = it.response().body()!!
                    Result.Success(
                        PaginatedResponse(
                            items.page,
                            items.content.map { dto -> dto.toWalletActivityEntity(walletId) }
                        )
                    )
                } else {
                    walletLogger.error {
                        "getWalletActivities for walletId=$walletId, failed with it=$it"
                    }
                    Result.Failure(WalletApiError(it.httpError()))
                }
            }
            .onErrorReturn { Result.Failure(it) }
    }

    /**
     * Deletes only this wallet's cached activities, leaving the other wallets' local stores
     * untouched.
     */
    fun clearWalletStore(walletId: Long): Completable {
        return walletRepositoryFactory.activitiesFor(walletId).deleteWalletActivities(walletId)
    }

    /**
     * The delete response itself is discarded. Local activities are cleared next, and the resync's
     * Result is what the caller receives. Errors from the delete or the clear reach the caller as
     * a Single error, not a Result.Failure.
     */
    override fun removePaymentMethod(id: Long): Single<Result<Unit>> {
        return walletApi.deleteWallet(id)
            .subscribeOn(Schedulers.io())
            .ignoreElement()
            .andThen(clearWalletStore(id))
            .andThen(syncWallets())
    }

    override fun getWalletSummary(walletId: Long): Single<AutoLoadResult> {
        // Any successful HTTP response maps to Success, and both a non-successful response and a
        // stream error map to GenericFailure, so this Single never errors.
        return walletApi.deleteAutoload(walletId)
            .subscribeOn(Schedulers.io())
            .map<AutoLoadResult> {
                if (it.response().isSuccessful) {
                    AutoLoadResult.Success
                } else {
                    AutoLoadResult.GenericFailure
                }
            }
            .onErrorReturn { AutoLoadResult.GenericFailure }
    }

    override fun addFunds(
        walletId: Long,
        amount: Money,
        paymentMethodId: Long
    ): Single<AddFundsResult> {
        // The amount is sent as its ISO currency code plus value, with the payment method as a
        // PAYMENT_CARD funding source.
        return walletApi.setAutoload(
            walletId, AutoLoadBodyDTO(
                PriceDTO(
                    amount.currency.currencyCode,
                    amount.amount,
                    null
                ),
                AutoLoadBodyDTO.FundingSource(
                    paymentMethodId,
                    AutoLoadBodyDTO.PaymentMethod.PAYMENT_CARD
                )
            )
        ).subscribeOn(Schedulers.io())
            .map<AddFundsResult> {
                if (it.response().isSuccessful) {
                    AddFundsResult.Success
                } else {
                    // Only error code 302008 is distinguished; every other code, and a missing
                    // error body, yields GenericFailure.
                    when (it.httpError()?.errorCode()) {
                        302008 -> AddFundsResult.FundsFailure.InvalidPaymentMethod
                        else -> AddFundsResult.FundsFailure.GenericFailure
                    }
                }
            }
            .onErrorReturn { AddFundsResult.FundsFailure.GenericFailure }
    }

    override fun selreTor(selreTor: SelreTor): Single<LoadState> {
        return walletApi.selreTor(
            SelreTorDTO(
                selreTor.number,
                selreTor.providerId
            )
        ).subscribeOn(Schedulers.io())
            .flatMap<LoadState> {
                // An HTTP error is not treated as a stream error: its code picks a LoadState, and
                // unknown codes give a FailureState with no cause. For example, code 580020 gives
                // PendingState.
                if (it.httpError() != null) {
                    Single.just(
                        when (it.httpError()?.errorCode()) {
                            580040 -> LoadState.ExpiredState
                            580010 -> LoadState.CancelledState
                            580020 -> LoadState.PendingState
                            580030 -> LoadState.RetryState
                            580001 -> LoadState.DoneState
                            580050 -> LoadState.IdleState
                            580060 -> LoadState.SucceededState
                            else -> LoadState.FailureState()
                        }
                    )
                } else {
                    // The card was added; refresh the wallets before reporting.
                    syncWallets()
                        .map<LoadState> { LoadState.LoadingState }
                        .onErrorReturn { LoadState.LoadingState }
                }
            }
            .onErrorReturn {
                // Only transport or stream exceptions reach this point, and the cause is kept
                // inside the FailureState.
                LoadState.FailureState(it)
            }
    }

    override fun clearCache(): Completable {
        return walletRepositoryFactory.clearTable
    }

    /**
     * Forces a fetch through the shared repository, so walletsState subscribers also see the
     * refreshed list. A failure keeps the original exception as the cause of SyncFailed.
     */
    override fun syncWallets(): Single<Result<Unit>> {
        return stateRepository.fetchSync()
            .map {
                when (it) {
                    is Result.Success -> Result.Success(it.value)
                    is Result.Failure -> Result.Failure(
                        SyncFailed(
                            "Could not synchronize wallets",
                            it.exception
                        )
                    )
                }
            }
    }

    /**
     * Locks on this instance. A null manager and an unsupported wallet/type pair both throw the
     * same IllegalArgumentException.
     */
    @Synchronized
    override fun validatePaymentMethod(
        walletId: Long, validationType: ValidationType
    ): ValidationStateProvider {
        return validationServices?.getValidationService(walletId, validationType)
            ?: throw IllegalArgumentException("validation type $validationType not support for walletId: $walletId")
    }

    override fun observeDefaultWallet(): Observable<Option<WalletCard?>> {
        return observeCreditAccounts().doOnNext {
            walletLogger.debug {
                "Checking primary wallet. Results $it"
            }
        }.map<Option<WalletCard?>> {
            // Since toWallets puts the primary wallet first, first() is the primary one. An empty
            // list gives Some(null) rather than None, which lets callers tell "loaded, no wallet"
            // apart from "not loaded yet".
            when (it) {
                is Option.Some -> {
                    if (it.value.isNotEmpty()) {
                        Option.Some(it.value.first())
                    } else {
                        walletLogger.warn {
                            "No wallet found in $it"
                        }
                        Option.Some(null)
                    }
                }
                Option.None -> {
                    Option.None
                }
            }
        }.distinctUntilChanged()
    }

    /**
     * Declared inner because it calls the enclosing instance's cacheMediaResources. Media URLs are
     * opened before the unwrapped content is passed on, and failures pass through with their
     * exception unchanged.
     */
    inner class WalletContentUnwrapper : (Result<Content<WalletResultDTO>>) -> Result<WalletResultDTO> {
        override fun invoke(result: Result<Content<WalletResultDTO>>): Result<WalletResultDTO> {
            return when (result) {
                is Result.Success -> {
                    result.value.also { cacheMediaResources(it.content.wallets) }.let {
                        Result.Success(it.content)
                    }
                }
                is Result.Failure -> Result.Failure(result.exception)
            }
        }
    }

    private fun cacheMediaResources(wallets: List<WalletDTO>) {
        // Yields the three image URLs of a card in a fixed order and drops any that are null.
        fun extractUrls(card: WalletDTO.TapCard) =
            sequence {
                yield(card.iconUrl)
                yield(card.imageUrl)
                yield(card.logoUrl)
            }.filterNotNull()

        // Only TapCard entries contribute, and distinct() removes URLs shared between cards, so
        // each URL is opened once per fetch.
        val urls = wallets.asSequence().filterIsInstance<WalletDTO.TapCard>().flatMap {
            extractUrls(it)
        }.distinct()

        val iterator = urls.iterator()

        while (iterator.hasNext()) {
            mediaCache.openUrl(iterator.next())
        }
    }

    // Error 580001 means the user has no wallets yet, so it is reported as an empty result.
    class EmptyWalletRecovery : (Result<WalletResultDTO>) -> Result<WalletResultDTO> {
        override fun invoke(result: Result<WalletResultDTO>): Result<WalletResultDTO> {
            // Any other failure, and any success, is returned unchanged.
            return if (result is Result.Failure && result.exception.let { it is SsgErrorWrapper && it.error.errorCode == 580001 }) {
                Result.Success(WalletResultDTO(null, emptyList()))
            } else result
        }
    }

    // Puts the primary wallet first; without a matching primary wallet the list is empty.
    private fun UiState<WalletResultDTO>.toWallets(): Option<List<WalletCard>> {
        return when (this) {
            is UiState.Uninitialized -> Option.None
            is UiState.Loading -> Option.None
            is UiState.Content -> {
                // A null DTO also yields an empty list. Entries whose toWallet() returns null are
                // dropped before the primary wallet is looked up.
                value?.let { dto ->
                    val wallets =
                        dto.wallets.asSequence()
                            .mapNotNull { it.toWallet() }
                            .toList()
                    val wallet = wallets.find { wallet -> wallet.id == dto.primaryWalletId }
                    if (wallet != null) {
                        // Example: ids [3, 7, 9] with primaryWalletId 7 give [7, 3, 9]; the rest
                        // keep their original order.
                        val all = mutableListOf(wallet)
                        all.addAll(wallets.filter {
                            it.id != dto.primaryWalletId
                        })
                        Option.Some(all.toList())
                    } else {
                        Option.Some(emptyList())
                    }
                }
                        ?: Option.Some(emptyList())
            }
        }
    }
}
