/*
 * Drives a paged list of wallet items through a reducer store. The store runs four side effects.
 * itemsEffect turns each PagedList from dataSource into a PagedListUpdated action, which the
 * reducer keeps as Content. loadEffect watches the paging load state and emits only screen
 * effects, never actions. refreshEffect reacts to Loading actions by calling dataSource.refresh,
 * and retryEffect reacts to Failure actions by calling dataSource.retry. State starts as
 * Placeholder, and subclasses supply dataSource.
 */
package app.listing

import androidx.paging.PagedList
import com.velrilia.app.user.account.UserRequiredException
import io.reactivex.Completable
import io.reactivex.Observable
import app.wallet.items.WalletItemModel
import java.io.IOException
import app.mvi.StateMachineViewModel
import app.paging3.LoadState
import app.paging3.PagedStore
import app.store.ReducerStore
import app.time.ServerTimeProvider

public abstract class ListViewModel<CachedType>(private val timeService: ServerTimeProvider): StateMachineViewModel<PassContentState, PagedListState, PassScreenState>() {
    /**
     * Each stream field wraps an effect method as a lambda the store accepts. These fields are
     * declared before store, so they are already initialised when the array at store's
     * construction reads them.
     */
    protected val loadStream: (Observable<PagedListState>, () -> PassContentState) -> Observable<out PagedListState> = { actionStream, stateFun -> loadEffect(actionStream, stateFun) }
    protected val itemsStream: (Observable<PagedListState>, () -> PassContentState) -> Observable<out PagedListState> = { actionStream, stateFun -> itemsEffect(actionStream, stateFun) }
    protected val refreshStream: (Observable<PagedListState>, () -> PassContentState) -> Observable<out PagedListState> = { actionStream, stateFun -> refreshEffect(actionStream, stateFun) }
    protected val retryStream: (Observable<PagedListState>, () -> PassContentState) -> Observable<out PagedListState> = { actionStream, stateFun -> retryEffect(actionStream, stateFun) }
    /**
     * Loading is the first action. refreshEffect turns each Loading into a dataSource.refresh
     * call.
     */
    override fun initialAction(): PagedListState = PagedListState.Loading

    private class ListReducer(initialState: () -> PassContentState, sideEffects: Array<out (Observable<PagedListState>, () -> PassContentState) -> Observable<out PagedListState>>) : ReducerStore<PassContentState, PagedListState>(initialState, *sideEffects) {
        /**
         * Only PagedListUpdated changes state. Loading and Failure leave state unchanged and serve
         * only to trigger the refresh and retry effects.
         */
        public override fun reducer(state: PassContentState, action: PagedListState): PassContentState = when (action) {
            PagedListState.Loading -> state
            PagedListState.Failure -> state
            is PagedListState.PagedListUpdate.PagedListUpdated -> PassContentState.Content(action.pagedList)
        }
    }

    /**
     * Side effects are passed in the order items, load, refresh, retry. State stays Placeholder
     * until the first PagedList arrives, and stateListener is set to logger::debug.
     */
    private val store: ReducerStore<PassContentState, PagedListState> = ListReducer({ PassContentState.Placeholder }, arrayOf<(Observable<PagedListState>, () -> PassContentState) -> Observable<out PagedListState>>(itemsStream, loadStream, refreshStream, retryStream)).apply {
        stateListener = logger::debug
    }

    /**
     * Supplies the pages, the load state, refresh and retry. It is read only inside the effect
     * methods.
     */
    public abstract val dataSource: PagedStore<WalletItemModel>

    override fun stateFlow(): ReducerStore<PassContentState, PagedListState> {
        return store
    }

    /**
     * Sends each effect to the screen.
     */
    protected fun emitEffects(vararg effect: PassScreenState) {
        // Effects are relayed one at a time in argument order, so the Idle case emits its two
        // effects in a fixed sequence.
        for (screenEffect in effect) {
            effects.accept(screenEffect)
        }
    }

    private fun loadEffect(actionStream: Observable<PagedListState>, stateFun: () -> PassContentState): Observable<out PagedListState> {
        // Each load state drives screen effects through mapLoadResult. ignoreElements then drops
        // it, so this stream adds no actions and only completes or errors along with the source.
        return dataSource.observeState().doOnNext(::mapLoadResult).ignoreElements().toObservable()
    }

    private fun itemsEffect(actionStream: Observable<PagedListState>, stateFun: () -> PassContentState): Observable<out PagedListState> {
        // Every emitted PagedList becomes exactly one PagedListUpdated action and is logged first.
        return dataSource.observePages().map(::toPagedListUpdated)
    }

    private fun refreshEffect(actionStream: Observable<PagedListState>, stateFun: () -> PassContentState): Observable<out PagedListState> {
        // switchMapCompletable drops an in-flight refresh when a new Loading arrives, so only the
        // latest refresh keeps running. The result emits no actions.
        return actionStream.ofType(PagedListState.Loading::class.java).switchMapCompletable(::refreshCompletable).toObservable()
    }

    private fun retryEffect(actionStream: Observable<PagedListState>, stateFun: () -> PassContentState): Observable<out PagedListState> {
        // The same switching applies to retries: a new Failure replaces any retry still running,
        // and no actions are emitted.
        return actionStream.ofType(PagedListState.Failure::class.java).switchMapCompletable(::retryCompletable).toObservable()
    }

    private fun refreshCompletable(loading: PagedListState.Loading): Completable {
        return dataSource.refresh()
    }

    private fun retryCompletable(failure: PagedListState.Failure): Completable {
        return dataSource.retry()
    }

    private fun toPagedListUpdated(pages: PagedList<WalletItemModel>): PagedListState.PagedListUpdate.PagedListUpdated {
        pages.logUpdate(logger)
        return PagedListState.PagedListUpdate.PagedListUpdated(pages)
    }

    /**
     * Maps the paging load state to screen effects.
     */
    private fun mapLoadResult(loadState: LoadState) {
        // Loading and Appending emit one effect each, and Refreshing emits none. Idle emits two
        // effects, but only after the initial fetch. Error emits one effect chosen by whileRefresh
        // and the exception type.
        when (loadState) {
            LoadState.Active.Loading -> emitEffects(PassScreenState.ActiveState.ActiveEmpty)
            LoadState.Active.Appending -> emitEffects(PassScreenState.ExpiredState.ExpiredEmptyState)
            LoadState.Active.Refreshing -> Unit
            is LoadState.Idle -> {
                // Before the initial fetch has completed, Idle emits nothing.
                if (loadState.hasCompletedInitialFetch) {
                    emitEffects(PassScreenState.ActiveState.ActiveLoading, PassScreenState.ExpiredState.ExpiredLoadingState)
                }
            }
            is LoadState.Error -> {
                val throwable = loadState.error
                // An IOException during a refresh gives ActiveExpiring, while the same exception
                // outside a refresh gives ExpiredEmpty. UserRequiredException and all other errors
                // follow the same Active versus Expired split.
                emitEffects(when (loadState.whileRefresh) {
                    true  -> when (throwable) {
                        is IOException -> PassScreenState.ActiveState.ActivePassState.ActiveExpiring
                        is UserRequiredException -> PassScreenState.ActiveState.ActivePassState.ActiveRenewing
                        else -> PassScreenState.ActiveState.ActivePassState.ActiveDefault
                    }
                    false  -> when (throwable) {
                        is IOException -> PassScreenState.ExpiredState.ExpiredPassState.ExpiredEmpty
                        is UserRequiredException -> PassScreenState.ExpiredState.ExpiredPassState.ExpiredLoading
                        else -> PassScreenState.ExpiredState.ExpiredPassState.ExpiredDefault
                    }
                })
            }
        }
    }
}
