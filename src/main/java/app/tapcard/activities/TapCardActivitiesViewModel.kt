/*
 * Builds the screen state for one wallet, picked by walletId, from two sources: the wallet list
 * from WalletService and a lazily created paged store of that wallet's transactions. The effect
 * functions listen to incoming WalletEvents or to service streams, and either emit new
 * WalletEvents for the reducer or push one-off CardActions through sendEffects. Each wallet load,
 * page update and QR cache state becomes an event that the reducer merges into one
 * CardDetailsState. The initial action, Dismissed, starts a refresh of the transaction store and
 * then a wallet sync.
 */
package app.tapcard.activities

import androidx.paging.PagedList
import app.activity.model.toActivityModel
import app.activity.model.ActivityModel
import app.activity.model.PaymentMethodModel
import app.ext.formatCurrency as format
import app.mvi.StateMachineViewModel
import app.paging3.LoadState
import app.paging3.PagedStore
import app.store.ReducerStore
import app.validation.CacheAbsenceReason
import app.validation.CacheState
import app.validation.ExpiringScan
import app.wallet2.WalletActivity
import app.wallet2.WalletCard
import app.wallet2.WalletService
import app.wallet2.formatBalanceOrKind
import app.wallet2.displayTitle
import app.wallet2.statusOrNull
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import retry2.Option
import retry2.Result
import validation.ValidationType
import java.io.IOException
import java.util.Date

/**
 * Takes the formatter for activity dates as a constructor argument so that all activity rows share
 * the same date format.
 */
class TapCardActivitiesViewModel(
    private val walletService: WalletService,
    private val walletId: Long,
    private val dateFormatter: (Date) -> String,
) : StateMachineViewModel<
        CardDetailsState,
        WalletEvent,
        CardAction
        >() {

    // Ignores the incoming events and follows the credit account stream instead, turning each
    // emission into a load event for the wallet whose id equals walletId.
    private val loadCardsEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { _, _ ->
            walletService
                .observeCreditAccounts()
                .map { walletState ->
                    logger.debug { "TapCardActivitiesViewModel walletStream called with it=$walletState" }
                    // When the list is absent, or has no wallet with this id, the effect emits
                    // TapCardWalletLoaded with WalletLoading, so the screen keeps showing its
                    // loading state.
                    if (walletState is Option.Some) {
                        walletState.value.find { wallet -> wallet.id == walletId }?.let { wallet ->
                            when (wallet) {
                                is WalletCard.ScanGo -> TODO()
                                is WalletCard.ScanGoLegacy -> {
                                    // A legacy ScanGo wallet starts with QrDetails.Unavailable;
                                    // createValidationEffect and loadScanGo fill in the QR details
                                    // later.
                                    WalletEvent.WalletLoadedEvent.ScanGoWalletLoadedInitial(
                                        WalletState.Content(
                                            PaymentMethodModel.ScanGo(
                                                id = wallet.id,
                                                typeName = wallet.kind,
                                                toolbarTitle = wallet.kind,
                                                balance = wallet.formatBalanceOrKind(::format),
                                                qrDetails = PaymentMethodModel.ScanGo.QrDetails.Unavailable
                                            )
                                        )
                                    )
                                }
                                is WalletCard.TapCard -> {
                                    // For a tap card, the formatted balance or kind is shown as
                                    // the title and the display title as the description.
                                    WalletEvent.WalletLoadedEvent.TapCardWalletLoaded(
                                        WalletState.Content(
                                            PaymentMethodModel.TapCard(
                                                id = wallet.id,
                                                title = wallet.formatBalanceOrKind(::format),
                                                description = wallet.displayTitle,
                                                footer = wallet.statusOrNull,
                                                logoUrl = wallet.logoUrl,
                                                imageUrl = wallet.imageUrl,
                                                toolbarTitle = wallet.name,
                                                typeName = wallet.kind,
                                            )
                                        )
                                    )
                                }
                            }
                        } ?: WalletEvent.WalletLoadedEvent.TapCardWalletLoaded(WalletState.WalletLoading)
                    } else {
                        WalletEvent.WalletLoadedEvent.TapCardWalletLoaded(WalletState.WalletLoading)
                    }
                }
        }
    // Used as the first action, so on start refreshWalletEffect refreshes the transaction pages
    // and syncs wallets.
    private val initialState: WalletEvent =
        WalletEvent.Dismissed

    private fun initialStateSupplier(): CardDetailsState =
        CardDetailsState.CardDetailsLoading

    // Turns one page of raw activity into display models, using the injected date formatter and
    // the shared currency formatter.
    private val walletActivityMapper: (List<WalletActivity>) -> List<ActivityModel> = { walletActivity ->
        walletActivity.map { item -> item.toActivityModel(dateFormatter, ::format) }
    }

    // Loads 20 items per page and starts prefetching once the user is within 20 items of the end
    // of the loaded data.
    private val pagingConfig: PagedList.Config = PagedList.Config.Builder()
        .setPageSize(20)
        .setPrefetchDistance(20)
        .build()

    // Lazy, so the paged query is created only when an effect first touches it. Four effects share
    // this one instance: the state, pages, refresh and retry effects.
    private val walletStore: PagedStore<ActivityModel> by lazy {
        walletService.getPagedTransactions(
            walletId = walletId,
            config = pagingConfig,
            notifyScheduler = AndroidSchedulers.mainThread(),
            pageTransform = walletActivityMapper
        )
    }

    // Emits no events. It only converts paging load states into one-off CardActions, and
    // ignoreElements drops the load states themselves.
    private val loadWalletCardsEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { _, _ ->
            walletStore.observeState()
                .doOnNext { loadState ->
                    when (loadState) {
                        // Appending sends RemoveCancelled and Loading sends ConfirmAccepted.
                        // Refreshing sends nothing.
                        LoadState.Active.Appending -> sendEffects(CardAction.RemoveAction.RemoveCancelled)
                        LoadState.Active.Loading -> sendEffects(CardAction.ConfirmAction.ConfirmAccepted)
                        LoadState.Active.Refreshing -> Unit
                        is LoadState.Idle -> if (loadState.hasCompletedInitialFetch) {
                            // An idle state sends both actions, in this order, but only after the
                            // first fetch has finished. Idle states before that send nothing.
                            sendEffects(
                                CardAction.RemoveAction.RemoveRetry,
                                CardAction.ConfirmAction.ConfirmCancelled
                            )
                        }
                        is LoadState.Error -> sendEffects(
                            when {
                                // For an error during a refresh, an IOException maps to
                                // RemoveFailed and any other error maps to RemoveDone.
                                loadState.whileRefresh -> if (loadState.error is IOException) {
                                    CardAction.RemoveAction.RemoveAccepted.RemoveFailed
                                } else {
                                    CardAction.RemoveAction.RemoveAccepted.RemoveDone
                                }
                                else -> if (loadState.error is IOException) {
                                    CardAction.ConfirmAction.ConfirmDetailAction.ConfirmDetailDone
                                } else {
                                    CardAction.ConfirmAction.ConfirmDetailAction.ConfirmDetailDone
                                }
                            }
                        )
                    }
                }
                .ignoreElements().toObservable()
        }


    // Converts each initial ScanGo load into an event that carries a new GENFARE_QR validation
    // service for that wallet. distinctUntilChanged drops a load event that equals the one just
    // before it, so the same load does not create a second service.
    private val createValidationEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { actions, _ ->
            actions.ofType<WalletEvent.WalletLoadedEvent.ScanGoWalletLoadedInitial>()
                .distinctUntilChanged()
                .map {
                    logger.debug { "TapCardActivitiesViewModel createValidationService called with it=$it" }
                    // Loading states, and content that is a tap card, are passed on unchanged; the
                    // reducer leaves the state as it is for these.
                    when (val walletState = it.walletState) {
                        WalletState.WalletLoading -> it
                        is WalletState.Content -> {
                            when (val wallet = walletState.wallet) {
                                is PaymentMethodModel.ScanGo -> {
                                    WalletEvent.WalletLoadedEvent.ScanGoWalletValidationServiceCreated(
                                        wallet,
                                        walletService.validatePaymentMethod(wallet.id, ValidationType.GENFARE_QR)
                                    )
                                }
                                is PaymentMethodModel.TapCard -> it
                            }
                        }
                    }
                }
        }

    // Maps one cache state to QR details, then copies the wallet model from the created event with
    // those details. For example, Absent gives Hidden and NotApplicable gives Unavailable.
    private fun loadScanGo(
        created: WalletEvent.WalletLoadedEvent.ScanGoWalletValidationServiceCreated,
        it: CacheState
    ): WalletEvent.WalletLoadedEvent.ScanGoWalletLoaded {
        logger.debug { "TapCardActivitiesViewModel loadScanGo called with it=$it" }
        val qrDetailsResult = when (it) {
            CacheState.NotApplicable -> PaymentMethodModel.ScanGo.QrDetails.Unavailable
            is CacheState.Absent -> PaymentMethodModel.ScanGo.QrDetails.Hidden
            CacheState.Loading -> PaymentMethodModel.ScanGo.QrDetails.Loading
            is CacheState.Present -> {
                // Only a QR scan yields a visible code with its variant. Any other Present value
                // is shown as Loading.
                when (val data = it.value) {
                    is ExpiringScan.QR -> PaymentMethodModel.ScanGo.QrDetails.Present(
                        code = data.code,
                        variant = data.variant
                    )
                    else -> PaymentMethodModel.ScanGo.QrDetails.Loading
                }
            }
        }
        return WalletEvent.WalletLoadedEvent.ScanGoWalletLoaded(
            WalletState.Content(
                wallet = created.walletModel.copy(qrDetails = qrDetailsResult)
            )
        )
    }

    // switchMap drops the state stream of the previous validation service whenever a new service
    // is created.
    private val scanGoValidationEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { actions, _ ->
            actions.ofType<WalletEvent.WalletLoadedEvent.ScanGoWalletValidationServiceCreated>()
                .switchMap { scanGoWalletValidationServiceCreated ->
                    // Skips states until the first Present or Loading one, then passes every state
                    scanGoWalletValidationServiceCreated.validationService.state
                        .scan(SkipTillValue(false, CacheState.NotApplicable)) { old, result ->
                            when {
                                // Until a state passes, each state keeps shouldPass false. The
                                // seed is filtered out too, so the sequence Absent, Loading,
                                // Absent, Present emits Loading, Absent, Present.
                                !old.shouldPass -> when (result) {
                                    is CacheState.Present, is CacheState.Loading -> SkipTillValue(
                                        true,
                                        result
                                    )
                                    else -> SkipTillValue(false, result)
                                }
                                // Once passing, a Present state and any other state both keep
                                // shouldPass true; the other states only replace the stored state.
                                result is CacheState.Present -> SkipTillValue(true, result)
                                else -> old.copy(state = result)
                            }
                        }.filter { it.shouldPass }
                        .map { it.state }
                        .map {
                            loadScanGo(scanGoWalletValidationServiceCreated, it)
                        }
                }
        }

    // Accumulator for the scan: whether the gate has opened, plus the latest cache state.
    data class SkipTillValue(
        val shouldPass: Boolean,
        val state: CacheState
    )

    // Wraps every new paged list from the store in an event; the reducer puts it into the
    // activities part of the state.
    private val walletActivityEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { _, _ ->
            walletStore.observePages().map { WalletEvent.WalletLoadedEvent.ActivitiesPagedListUpdated(it) }
        }

    // switchMapCompletable cancels a refresh still in progress when a newer Dismissed arrives.
    private val refreshWalletEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { actions, _ ->
            actions.ofType<WalletEvent.Dismissed>().switchMapCompletable {
                // The wallet sync starts only after the refresh completes. Its result value is
                // discarded.
                walletStore.refresh()
                    .andThen(walletService.syncWallets().ignoreElement())
            }.toObservable()
        }

    // On Refresh, retries the paged store's failed load. It emits no events.
    private val unlinkCardEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { actions, _ ->
            actions.ofType<WalletEvent.Refresh>().switchMapCompletable {
                walletStore.retry()
            }.toObservable()
        }

    // On Error, reads only the first emission of the credit accounts. onErrorComplete keeps a
    // failed lookup from ending this effect's stream.
    private val unlinkEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { actions, _ ->
            actions.ofType<WalletEvent.Error>().switchMapCompletable {
                walletService.observeCreditAccounts().map { result ->
                    if (result is Option.Some) {
                        // Only a tap card with this id sends the prompt, and its kind is passed to
                        // the prompt. Other wallet kinds, or no match, send nothing.
                        val cardName = result.value.find { it.id == walletId }
                        logger.error { "unlinkCardIntent cardName result=$cardName" }
                        if (cardName is WalletCard.TapCard) {
                            sendEffects(CardAction.UnlinkAction.UnlinkPrompt(cardName.kind))
                        }
                    }
                }.firstOrError().ignoreElement().onErrorComplete()
            }.toObservable()
        }

    // On Cancelled, removes this payment method and reports the progress of the removal as
    // CardActions. onErrorComplete keeps the effect alive after a failure.
    private val linkCardEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { actions, _ ->
            actions.ofType<WalletEvent.Cancelled>().switchMapCompletable {
                // Sent at once when the event arrives, before the removal call is subscribed.
                sendEffects(CardAction.UnlinkAction.UnlinkStarted)
                // A network IOException sends UnlinkCancel. Any other error sends UnlinkConfirm.
                walletService.removePaymentMethod(walletId).doOnError {
                    if (it is IOException) {
                        sendEffects(UnlinkCancel)
                    } else sendEffects(UnlinkConfirm)
                }.doOnSuccess {
                    // A successful Single still sends UnlinkConfirm unless its value is a
                    // Result.Success.
                    if (it is Result.Success<*>) {
                        sendEffects(CardAction.UnlinkAction.UnlinkFinished)
                    } else sendEffects(UnlinkConfirm)
                }.ignoreElement().onErrorComplete()
            }.toObservable()
        }

    // For each validation service, triggers a sync the first time its cache reports it was never
    // synced, and again on every Reset event.
    private val validationStreamEffect: (Observable<WalletEvent>, () -> CardDetailsState) -> Observable<out WalletEvent> =
        { actions, _ ->
            actions.ofType<WalletEvent.WalletLoadedEvent.ScanGoWalletValidationServiceCreated>()
                .switchMap { scanGoWalletValidationServiceCreated ->
                    Observable.merge(
                        scanGoWalletValidationServiceCreated.validationService.state.ofType<CacheState.Absent>()
                            .filter { it.reason is CacheAbsenceReason.NeverSynced }
                            .take(1),
                        actions.ofType<WalletEvent.Reset>()
                    ).switchMapSingle {
                        // switchMapSingle drops a pending sync when a newer trigger arrives. Sync
                        // results are discarded, so this effect emits nothing.
                        scanGoWalletValidationServiceCreated.validationService.observeSyncResults()
                    }.ignoreElements().toObservable<WalletEvent>()
                }
        }

    // Starts in CardDetailsLoading and runs all ten effects. Each state it produces is logged
    // through stateListener.
    private val store: ReducerStore<CardDetailsState, WalletEvent> =
        object : ReducerStore<CardDetailsState, WalletEvent>(
            ::initialStateSupplier,
            walletActivityEffect,
            loadWalletCardsEffect,
            refreshWalletEffect,
            unlinkCardEffect,
            loadCardsEffect,
            createValidationEffect,
            scanGoValidationEffect,
            validationStreamEffect,
            unlinkEffect,
            linkCardEffect
        ) {
            // Events that only drive effects return the same state. Loads and page updates fill
            // either the wallet part or the activities part of Content.
            override fun reducer(state: CardDetailsState, action: WalletEvent): CardDetailsState =
                when (action) {
                    WalletEvent.Dismissed, WalletEvent.Refresh -> state
                    is WalletEvent.WalletLoadedEvent.ActivitiesPagedListUpdated -> when (state) {
                        // Pages that arrive before the wallet create Content with the wallet still
                        // loading. Later wallet events replace only walletState.
                        CardDetailsState.CardDetailsLoading -> CardDetailsState.Content(
                            WalletState.WalletLoading,
                            ActivitiesState.Content(action.activities)
                        )
                        is CardDetailsState.Content ->
                            state.copy(activityState = ActivitiesState.Content(action.activities))
                    }
                    WalletEvent.Retry, WalletEvent.Error, WalletEvent.Cancelled -> state
                    is WalletEvent.WalletLoadedEvent.TapCardWalletLoaded -> when (state) {
                        // A wallet that loads first shows NoContent for the activities, titled
                        // with the wallet's toolbar title. The title is empty while the wallet
                        // state is still loading.
                        CardDetailsState.CardDetailsLoading -> {
                            val walletState = action.walletState
                            val title = if (walletState is WalletState.Content) walletState.wallet.toolbarTitle else ""
                            CardDetailsState.Content(walletState, ActivitiesState.NoContent(title))
                        }
                        is CardDetailsState.Content -> state.copy(walletState = action.walletState)
                    }
                    is WalletEvent.WalletLoadedEvent.ScanGoWalletLoaded -> when (state) {
                        CardDetailsState.CardDetailsLoading -> {
                            val walletState = action.walletState
                            val title = if (walletState is WalletState.Content) walletState.wallet.toolbarTitle else ""
                            CardDetailsState.Content(walletState, ActivitiesState.NoContent(title))
                        }
                        is CardDetailsState.Content -> state.copy(walletState = action.walletState)
                    }
                    is WalletEvent.WalletLoadedEvent.ScanGoWalletValidationServiceCreated,
                    WalletEvent.Reset,
                    is WalletEvent.WalletLoadedEvent.ScanGoWalletLoadedInitial -> state
                }
        }.also { it.stateListener = logger::debug }

    // Exposes the reducer store as this view model's state machine.
    override fun stateFlow() = store

    override fun initialAction(): WalletEvent = initialState

    // Pushes each action onto the effects relay, in argument order. Effects are one-off and kept
    // apart from the reduced state.
    fun sendEffects(vararg effect: CardAction) {
        for (action in effect) {
            effects.accept(action)
        }
    }
}
