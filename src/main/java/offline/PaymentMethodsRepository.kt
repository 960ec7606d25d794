/*
 * Builds the payment-method list from three sources: the remote configuration, the stored
 * favourites and Google Pay readiness. The list is rebuilt whenever any of these sources changes.
 * The favourites stream is shared, so one subscription feeds both the lookup map and the selection
 * flow. A credit-balance stream is derived from the list. Selecting a method unflags the other
 * favourites in the database, writes the chosen one and then invalidates that item type. Other
 * PaymentMethodsService calls are delegated to the remote service.
 */
package offline

import app.payment.PaymentMethod.CreditPaymentMethod
import app.payment.PaymentMethod.GooglePayPaymentMethod
import app.payment.PaymentMethod
import app.payment.PaymentMethod.SplitPaymentMethod
import app.payment.PaymentMethod.UnstoredCard
import app.payment.UpdatedCredits
import app.payment.features.PaymentFeatures
import app.model.Money
import app.time.DeviceClocks
import app.res3.GooglePayApi
import app.res3.GooglePayReadiness
import app.paymentmethods4.PaymentMethodStorage
import app.state.UiState
import app.state.valueOrNull
import app.transit2.FavourizedItem
import app.transit2.FavourizedItem.ItemType
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import app.storage.DatabaseService
import payment.PaymentMethods
import payment2.PaymentMethodConfiguration
import com.gojuno.koptional.Optional
import optional.toOptional
import java.util.Currency
import kotlin.reflect.KClass

class PaymentMethodsRepository(
    val remotePaymentMethodsService: PaymentMethodsService,
    private val welriRoDBService: DatabaseService,
    private val deviceClocks: DeviceClocks,
    googlePayService: GooglePayApi,
    private val walletConfiguration: PaymentFeatures,
    private val paymentMethodConfiguration: PaymentMethodConfiguration,
    private val lastUsedPaymentMethodStorage: PaymentMethodStorage
) : PaymentMethodsRepository2, PaymentMethodsService by remotePaymentMethodsService {

    /**
     * replay(1).refCount() lets the map stream and selectPaymentMethod share one database
     * subscription while either is subscribed, and a late subscriber receives the latest
     * favourites list at once.
     */
    private val favouritePaymentMethods = welriRoDBService.observeFavourites(ItemType.ItemPaymentMethod)
        .replay(1)
        .refCount()

    /**
     * switchMap drops a map that is still being built when a newer favourites list arrives.
     */
    private val favouritePaymentMethodsMap = favouritePaymentMethods
        .switchMap(this::favouritesById)
        .toObservable()
        .subscribeOn(Schedulers.io())

    /**
     * combineLatest emits nothing until all three sources have emitted once, then rebuilds the
     * whole list on each change from any of them.
     */
    private val paymentMethods = Observables.combineLatest(
        remotePaymentMethodsService.observeRemoteConfig(),
        favouritePaymentMethodsMap,
        googlePayService.isGooglePayAvailable().toObservable()
    )
        .map(this::buildPaymentMethodItems)

    /**
     * distinctUntilChanged drops a credit method only when it equals the one emitted just before.
     */
    private val selectionState = paymentMethods
        .flatMapIterable { it }
        .ofType(CreditPaymentMethod::class.java)
        .distinctUntilChanged()
        .map {
            // An unsynced balance becomes the empty marker, which the filter below removes, so
            // only synced balances reach scan.
            if (!it.isBalanceSynced) {
                UpdatedCredits.empty
            } else {
                val amount = it.balance.amount
                // scan has no seed, so the first synced value passes through as is: current and
                // previous credits are both the same amount, stamped with the current uptime.
                UpdatedCredits(amount, amount, deviceClocks.uptimeMillis())
            }
        }
        .filter { it != UpdatedCredits.empty }
        // The timestamp is only refreshed when the balance actually changed.
        .scan { old, updated ->
            val updatedAt = if (updated.updatedCredits != old.updatedCredits) deviceClocks.uptimeMillis() else old.syncedAtElapsedRealTime
            // Example: the state (10, 10, t1) followed by a balance of 7 gives (7, 10, now). A
            // later emission that is still 7, for instance after a favourite flag changes, gives
            // (7, 7, t1).
            UpdatedCredits(updated.updatedCredits, old.updatedCredits, updatedAt)
        }

    /**
     * Emits only when credits accounts are supported, an account exists and its balance is synced.
     */
    override fun getPaymentSettings(): Observable<UpdatedCredits> = selectionState

    /**
     * A new selector is built on each call. It reads the live list and the last-used storage,
     * restricted to the given method classes.
     */
    override fun findPreferredPaymentMethod(filters: List<KClass<out PaymentMethod>>): Observable<Optional<PaymentMethod>> =
        PaymentMethodSelector(
            paymentMethodsStream = getPaymentMethods(),
            lastUsedPaymentMethodStorage = lastUsedPaymentMethodStorage,
            filters = filters
        ).preferredPaymentMethods()

    override fun getPaymentMethods(): Observable<List<PaymentMethod>> = paymentMethods

    /**
     * Uses only the current list. The Single fails if the stream completes without emitting, and
     * it yields an empty Optional when no identifier matches.
     */
    override fun getPaymentMethod(paymentMethodId: Long): Single<Optional<PaymentMethod>> =
        paymentMethods
            .firstOrError()
            .map { findPaymentMethodById(paymentMethodId, it) }

    /**
     * Steps run in this order: take the current favourites, unflag the others, pair the result
     * with the current method list to build the new favourite, then persist it. Each take(1) keeps
     * the flow finite so the Completable can complete.
     */
    override fun selectPaymentMethod(paymentMethodIdentifier: Long): Completable =
        favouritePaymentMethods
            .take(1)
            .observeOn(Schedulers.io())
            .flatMap { resetFavourites(paymentMethodIdentifier, it) }
            .let {
                // Waits for one item from each side. The stored name comes from the matching
                // method in the current list.
                Flowable.combineLatest(
                    it,
                    paymentMethods
                        .take(1)
                        .toFlowable(BackpressureStrategy.LATEST),
                    BiFunction { favoritePaymentMethods: List<FavourizedItem>, allPaymentMethods: List<PaymentMethod> ->
                        buildSelectedPaymentMethod(
                            paymentMethodIdentifier,
                            favoritePaymentMethods,
                            allPaymentMethods
                        )
                    })
            }
            .observeOn(Schedulers.io())
            .flatMapCompletable(this::persistFavourite)

    /**
     * Returns an empty Optional when no identifier matches.
     */
    private fun findPaymentMethodById(
        id: Long,
        list: List<PaymentMethod>
    ): Optional<PaymentMethod> = list
        .find { it.identifier == id }
        .toOptional()

    /**
     * Keeps only items flagged as favourite, keyed by their string id. When ids are duplicated,
     * the later item replaces the earlier one in the map.
     */
    private fun favouritesById(favouritePaymentMethod: List<FavourizedItem>): Flowable<Map<String, FavourizedItem>> {
        return Observable.fromIterable(favouritePaymentMethod)
            .filter(FavourizedItem::isFavourized)
            .toMap(FavourizedItem::id)
            .toFlowable()
    }

    /**
     * Result order: at most one credit account, then Google Pay if ready, then the stored cards,
     * then an unstored-card entry, then a split entry if supported.
     */
    private fun buildPaymentMethodItems(
        sources: Triple<UiState<PaymentMethods>, Map<String, FavourizedItem>, GooglePayReadiness>
    ): List<PaymentMethod> {

        val state = sources.first
        val favourites = sources.second
        val isGooglePayUiState = sources.third
        val paymentMethod = mutableListOf<PaymentMethod>()
        // When the state carries no value, empty lists are used, so the result still holds the
        // unstored-card entry and, if enabled, a split entry with no cards.
        val paymentMethods = state.valueOrNull() ?: PaymentMethods(listOf(), listOf())
        if (walletConfiguration.creditsAccountSupported) {
            // Only the first credits account is used, and its balance counts as synced only when
            // the state is Content.
            paymentMethods.creditsAccounts
                .take(1)
                .map { account ->
                    CreditPaymentMethod(
                        balance = Money(
                            amount = account.availableAmount,
                            currency = Currency.getInstance(account.creditsUnit)
                        ),
                        isBalanceSynced = state is UiState.Content,
                        accountIdentifier = account.id
                    ).run {
                        // Favourites are matched on the string form of the identifier, the same
                        // key used by the favourites map.
                        copy(isFavorite = favourites.containsKey(identifier.toString()))
                    }
                }
                .run(paymentMethod::addAll)
        }
        if (isGooglePayUiState is GooglePayReadiness.Ready) {
            GooglePayPaymentMethod()
                .run {
                    copy(isFavorite = favourites.containsKey(identifier.toString()))
                }
                .run(paymentMethod::add)
        }
        val paymentCards = paymentMethods.paymentCards
            .map { it.toPaymentMethod() }
            .map {
                it.copy(isFavorite = favourites.containsKey(it.identifier.toString()))
            }
        paymentMethod.addAll(paymentCards)
        UnstoredCard()
            .run(paymentMethod::add)
        // The split entry's favourite flag is looked up under a fixed key rather than under an
        // identifier from the list.
        if (paymentMethodConfiguration.splitPaymentsSupport) {
            paymentMethod +=
                SplitPaymentMethod(
                    paymentCards,
                    favourites.containsKey("-4")
                )
        }
        // Returns a read-only copy of the mutable builder list.
        return paymentMethod.toList()
    }

    // Clears the favourite flag of every stored payment method except the selected one.
    private fun resetFavourites(
        id: Long,
        favoritePaymentMethods: List<FavourizedItem>
    ): Flowable<List<FavourizedItem>> = Flowable.fromIterable(favoritePaymentMethods)
        .observeOn(Schedulers.io())
        .map {
            // Each item other than the selected one is written back unflagged, as a side effect
            // inside map, and every item passes through to the list. toLong throws on a
            // non-numeric id, which fails the selection.
            if (it.id.toLong() != id) welriRoDBService.upsertFavourite(it.copy(isFavourized = false))
            it
        }
        .toList()
        .toFlowable()

    private fun buildSelectedPaymentMethod(
        id: Long,
        list: List<FavourizedItem>,
        allPaymentMethods: List<PaymentMethod>
    ): FavourizedItem {
        // When the id is missing from the current methods, the literal fallback name is stored.
        val name = allPaymentMethods
            .find { it.identifier == id }
            ?.name ?: "no-name"
        // The new favourite is always flagged, and its id is in string form to match the map keys.
        return FavourizedItem(
            id.toString(),
            name,
            ItemType.ItemPaymentMethod,
            true
        )
    }

    /**
     * Both writes run while the Completable is being built, on the io scheduler set above. An
     * exception thrown here reaches the chain through flatMapCompletable.
     */
    private fun persistFavourite(it: FavourizedItem): Completable {
        welriRoDBService.upsertFavourite(it)
        // Runs after the upsert, so the invalidated item type already includes the new favourite.
        welriRoDBService.invalidate(ItemType.ItemPaymentMethod)
        return Completable.complete()
    }

}
