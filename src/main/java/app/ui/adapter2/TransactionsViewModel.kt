/*
 * Drives the transactions screen as a reducer-based state machine. The initial RefreshAction
 * reaches loadTransactionsTransform, which subscribes to the paged store's page stream. Each
 * PagedList it emits becomes a PagedTransactionsLoaded action, and the reducer copies that list
 * into the state. A second transform watches the same store's load states and turns errors into
 * effects without emitting actions.
 */
package app.ui.adapter2

import androidx.paging.PagedList
import app.listing.logUpdate
import app.mvi.StateMachineViewModel
import app.paging3.LoadState
import app.paging3.PagedStore
import app.store.ReducerStore
import app.wallet2.WalletService as WalletRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException

class TransactionsViewModel(
    walletService: WalletRepository,
    walletId: Long,
) : StateMachineViewModel<TransactionsState, WalletAction, WalletEffect>() {

    override fun initialAction(): WalletAction = TransactionsAction.RefreshAction

    /**
     * Pages hold 11 entries, and loading more is triggered within 11 entries of the loaded edge.
     * Pages are delivered on the Android main thread, and the lambda turns activity lists into
     * TransactionItem lists with day-start flags via mapToItems.
     */
    private val pagedTransactionsSource : PagedStore<TransactionItem> =
        walletService.getPagedTransactions(
            walletId,
            PagedList.Config.Builder()
                .setPageSize(11)
                .setPrefetchDistance(11)
                .build(),
            AndroidSchedulers.mainThread(),
            { walletActivities -> walletActivities.mapToItems() }
        )

    private val store: ReducerStore<TransactionsState, WalletAction> =
        object : ReducerStore<TransactionsState, WalletAction>(
            ::createInitialState,
            ::loadTransactionsTransform,
            ::reportErrorsTransform
        ) {

            override fun reducer(
                state: TransactionsState,
                action: WalletAction,
            ): TransactionsState {
                return when(action) {
                    // RefreshAction leaves the state unchanged, because its work happens in
                    // loadTransactionsTransform.
                    TransactionsAction.RefreshAction -> state
                    is TransactionsAction.PagedTransactionsLoaded -> state.copy(pagedTransactions = action.pagedList)
                }
            }
        }

    override fun stateFlow() = store

    private fun createInitialState(): TransactionsState {
        return TransactionsState(
            pagedTransactions = null
        )
    }

    private fun loadTransactionsTransform(
        actions: Observable<WalletAction>,
        state: () -> TransactionsState,
    ): Observable<out WalletAction> {
        // switchMap drops the previous page subscription whenever another RefreshAction arrives,
        // so only the latest one feeds the state.
        return actions.ofType(TransactionsAction.RefreshAction::class.java)
            .switchMap(::fetchPagedTransactions)
    }

    private fun fetchPagedTransactions(refreshAction: TransactionsAction.RefreshAction): Observable<TransactionsAction> {
        return pagedTransactionsSource.observePages()
            .map(::toPagedLoaded)
    }

    private fun toPagedLoaded(pagedList: PagedList<TransactionItem>): TransactionsAction.PagedTransactionsLoaded {
        pagedList.logUpdate(logger)
        return TransactionsAction.PagedTransactionsLoaded(pagedList)
    }

    private fun reportErrorsTransform(
        actions: Observable<WalletAction>,
        state: () -> TransactionsState,
    ): Observable<out WalletAction> {
        // ignoreElements stops this transform from emitting any action. It only produces effects
        // as a side effect.
        return pagedTransactionsSource.observeState()
            .doOnNext { handleResult(it) }
            .ignoreElements()
            .toObservable()
    }

    private fun handleResult(action: LoadState) {
        if (action is LoadState.Error) {
            // An IOException is reported as a network error and any other error as unknown. Load
            // states that are not errors are ignored.
            val effect = if (action.error is IOException) {
                WalletEffect.WalletError.NetworkWalletError
            } else {
                WalletEffect.WalletError.UnknownWalletError
            }
            emitEffect(effect)
        }
    }

    sealed class TransactionsAction : WalletAction() {
        object RefreshAction : TransactionsAction()
        data class PagedTransactionsLoaded(val pagedList: PagedList<TransactionItem>) :
            TransactionsAction()
    }
}
