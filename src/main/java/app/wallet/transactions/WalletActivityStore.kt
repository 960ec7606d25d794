/*
 * Drives the wallet transactions preview as a state machine. Intents pass through side effects
 * that may emit further intents, and the reducer folds each intent into a TransactionsState.
 * LoadTransactions follows the user session. When logged in, it follows the default wallet and a
 * paged list of its activity, and turns pages and load status into Empty, Initial or
 * TransactionsReady intents. Each value on refreshRelay starts loading again. SeeAllClicked sends
 * a navigation effect when a wallet id is known.
 */
package app.wallet.transactions

import com.jakewharton.rxrelay2.Relay
import app.wallet2.WalletService
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.paging3.LoadState
import app.paging3.PagedStore
import app.wallet5.toWalletActivityUI
import app.wallet5.WalletActivityUI
import app.account4.UserSession
import app.wallet.transactions.TransactionsIntent.LoadTransactions
import app.wallet.transactions.TransactionsIntent.RetryClicked
import app.wallet.transactions.TransactionsIntent.SeeAllClicked
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.paging.PagedList
import retry2.Option
import app.wallet.transactions.Empty as EmptyState

class WalletActivityStore(
    private val walletService: WalletService,
    private val userAccountRepository: UserSession,
    private val refreshRelay: Relay<kotlin.Unit>,
) : StateMachineViewModel<TransactionsState, TransactionsIntent, TransactionsEffect>() {
    override fun resumeAction(): TransactionsIntent = LoadTransactions

    /**
     * The section starts in loading with no transactions and no wallet id until the first load
     * result arrives.
     */
    private fun createInitialState(): TransactionsState = TransactionsState.Content(
        hasMoreTransactions = false,
        loading = true,
        transactions = emptyList(),
        walletId = null
    )

    fun fetchWalletActivity(walletId: Long): PagedStore<WalletActivityUI>  {
        // The reducer shows at most 10 items, so a page of 11 is enough to set
        // hasMoreTransactions.
        return walletService.getPagedTransactions(
            walletId = walletId,
            config = PagedList.Config.Builder().setPrefetchDistance(0).setPageSize(11).setInitialLoadSizeHint(11).build(), // one more than displayed, to be able to determine if there are more transactions than are being displayed
            notifyScheduler = AndroidSchedulers.mainThread(),
            pageTransform = { walletActivity ->
                walletActivity.map {
                    it.toWalletActivityUI()
                }
            }
        )
    }

    override fun stateFlow(): ReducerStore<TransactionsState, TransactionsIntent> =
        reducer

    /**
     * switchMap at both levels drops the previous session or wallet stream when a new
     * LoadTransactions or session state arrives. Only the latest load feeds the reducer. Logging
     * out emits Empty without loading.
     */
    private val loadEffect = { actions: Observable<TransactionsIntent>, _: () -> TransactionsState ->
        actions.ofType(LoadTransactions::class.java)
            .switchMap {
                userAccountRepository.stream.switchMap {
                    val newState = when (it) {
                        is UserSession.SessionState.LoggedIn ->  loadWalletState()
                        UserSession.SessionState.LoggedOut -> Observable.just(EmptyState(false))
                    }
                    newState
                }
            }
    }

    /**
     * A missing default wallet, or one whose id is null, yields Initial, which the reducer turns
     * into a hidden section.
     */
    private fun loadWalletState() : Observable<TransactionsIntent> = walletService.observeDefaultWallet().switchMap { walletValue ->
        when(walletValue) {
            is Option.Some -> {
                val transactionsId = walletValue.value?.id
                return@switchMap transactionsId?.let { loadWalletValueStream(transactionsId) } ?: Observable.just(Initial)
            }
            Option.None -> Observable.just(Initial)
        }
    }

    /**
     * Loads the given wallet, and a list of transactions from it.
     * Emits changes to the state when available.
     */
    private fun loadWalletValueStream(walletId: Long):
            Observable<TransactionsIntent> =
        fetchWalletActivity(walletId).let {
            // combineLatest pairs the latest page with the latest load state. A change in either
            // one works out the intent again.
            Observable.combineLatest(
                it.observePages(),
                it.observeState()
            ) { list, status ->
                list to status
            }.map { (page, loadState) ->
                val items = page.snapshot()
                // Example: no items with an Error state gives Initial, so the section is hidden.
                // No items while Active gives Empty with loading true. Eleven items give
                // TransactionsReady with all eleven, and the reducer trims them.
                when {
                    items.isEmpty() && loadState is LoadState.Error ->
                        Initial
                    items.isEmpty() ->
                        EmptyState(loadState is LoadState.Active)
                    else ->
                        TransactionsReady(items, loadState is LoadState.Active, walletId)
                }
            }
        }

    /**
     * Each refresh signal becomes a LoadTransactions intent, which loadEffect then handles.
     */
    private val refreshEffect = { _: Observable<TransactionsIntent>, _: () -> TransactionsState ->
        refreshRelay.map { LoadTransactions }
    }

    /**
     * Emits no intents, because ignoreElements keeps only the side effect. The wallet id is read
     * from the current state at click time and exists only in a Content state.
     */
    private val transactionsEffect = { actions: Observable<TransactionsIntent>, state: () -> TransactionsState ->
        actions.ofType(SeeAllClicked::class.java).doOnNext {
            val state = state()
            val walletId = (state as? TransactionsState.Content)?.walletId
            if (walletId != null) {
                effects.accept(TransactionsEffect.ShowAllTransactions(walletId))
            } else {
                logger.warn { "Trying to see all transactions without a wallet id present" }
            }
        }.ignoreElements().toObservable<TransactionsIntent>()
    }

    private val reducer = object: ReducerStore<TransactionsState, TransactionsIntent>(
        initialState = ::createInitialState,
        sideEffects = arrayOf(
            loadEffect,
            refreshEffect,
            transactionsEffect,
        )
    ) {
        // Hidden and Content are the only outcomes. A state that is not Content is treated as
        // having no previous list.
        override fun reducer(state: TransactionsState, action: TransactionsIntent): TransactionsState {
            val content = state as? TransactionsState.Content
            return when(action) {
                is EmptyState -> TransactionsState.Content(
                        hasMoreTransactions = false,
                        loading = action.loading,
                        transactions = emptyList(),
                        walletId = null
                    )
                // Keeps the previous list, more-flag and wallet id while marking loading, so a
                // reload does not clear what is shown.
                LoadTransactions -> TransactionsState.Content(
                        hasMoreTransactions = content?.hasMoreTransactions ?: false,
                        loading = true,
                        transactions = content?.transactions?: emptyList(),
                        walletId = content?.walletId,
                    )
                Initial -> TransactionsState.Hidden
                is TransactionsReady -> {
                    // Example: 11 items give hasMoreTransactions true and show the first 10. 7
                    // items give false and show all 7.
                    TransactionsState.Content(
                        hasMoreTransactions = action.transactions.size > 10,
                        loading = action.loading,
                        transactions = action.transactions.take(10),
                        walletId = action.walletId,
                    )
                }
                // Pushes into refreshRelay, which refreshEffect turns back into LoadTransactions.
                RetryClicked -> {
                    refreshRelay.accept(Unit)
                    // No state change needed as the refresh effect will handle it
                    state
                }
                // Navigation for this intent is handled by transactionsEffect, so the reducer
                // leaves the state unchanged.
                SeeAllClicked -> state
            }
        }
    }

    companion object
}
