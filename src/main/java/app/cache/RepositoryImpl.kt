/*
 * Exposes a CachedStore as a Repository by mapping its streams to RxJava types in the UI's terms.
 * The constructor builds the sync Single, flush Completable and state Observable once. fetchSync
 * and flush then return those stored instances rather than new ones. Store states become UiState
 * values, and store results become Result values. refresh is passed straight to the store.
 */
package app.cache

import app.state.UiState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retry2.Result

internal class RepositoryImpl<T>(private val repository: CachedStore<T>) : Repository<T> {

    /**
     * Returns the Single built in init, so every caller gets the same instance.
     */
    override fun fetchSync(): Single<Result<Unit>> = syncResult

    override val state: Observable<UiState<T>>

    override fun flush(): Completable = flushScheduler

    override fun refresh() {
        repository.refresh()
    }

    private val syncResult: Single<Result<Unit>>
    private val flushScheduler: Completable

    /**
     * Assigns the properties declared without initializers; each one maps a stream the store
     * exposes.
     */
    init {
        syncResult = repository.resultSingle.map { storeResult ->
            toSyncResult(storeResult)
        }
        flushScheduler = repository.persistCompletable
        state = repository.states.map { storeState ->
            toUiState(storeState)
        }.distinctUntilChanged()
    }

    /**
     * Converts either a success or a failure to the Result type.
     */
    fun toSyncResult(storeResult: CachedStore.StoreResult): Result<Unit> = let {
        // Success always maps to Result.Success(Unit); Failure keeps its stored value as the
        // error.
        when (storeResult) {
            is CachedStore.StoreResult.Success -> Result.Success(Unit)
            is CachedStore.StoreResult.Failure -> Result.Failure<Unit>(storeResult.value)
        }
    }

    companion object {

        /**
         * Converts the current data in a loaded state to the Content object.
         * Once the state is refreshing, we pass the previous data.
         */
        private fun <T> toUiState(state: CachedStore.StoreState<T>): UiState<T> = when (state) {
            CachedStore.StoreState.Uninitialized -> UiState.Uninitialized
            CachedStore.StoreState.Initial -> UiState.Uninitialized
            is CachedStore.StoreState.Loading.FromUninitialized -> UiState.Loading
            is CachedStore.StoreState.Loading.FromContent<T> -> {
                val (_, previous) = state
                // The true flag marks content as refreshing while the older data is still shown.
                UiState.Content(true, previous)
            }
            is CachedStore.StoreState.Content<T> -> {
                val (data) = state
                UiState.Content(false, data)
            }
        }
    }

}
