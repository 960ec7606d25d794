package app.cache

import app.cache.CachedStore.StoreAction.DataPersisted
import app.cache.CachedStore.StoreAction.PersistedDataLoaded
import app.cache.CachedStore.StoreAction.RefreshAction
import app.cache.CachedStore.StoreAction.RefreshAction.Refreshing
import app.cache.CachedStore.StoreAction.RefreshAction.StartRefresh
import app.cache.CachedStore.StoreState.Content
import app.cache.CachedStore.StoreState.Initial
import app.cache.CachedStore.StoreState.Loading
import app.cache.CachedStore.StoreState.Uninitialized
import app.cache.DataPersister.PersistState
import mu.KLogger
import app.store.ReducerStore
import app.store.StateStore
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import java.util.UUID

/**
 * An effect receives the action stream and a getter for the current state. Its output actions are
 * fed back into the store.
 */
typealias Effect<T> = (Observable<CachedStore.StoreAction<T>>, () -> CachedStore.StoreState<T>) -> Observable<out CachedStore.StoreAction<T>>

/**
 * Combines a [DataProvider] and a [DataPersister] to allow for caching in front of a persistence layer
 * An instance of this class manages its own lifecycle, the [states] property is subscribed on creation
 */
class CachedStore<T>(
        val provider: DataProvider<T>,
        val persister: DataPersister<T>,
        val logger: KLogger? = null
) {

    //region Data classes

    sealed class StoreState<out T> {
        data object Initial : StoreState<Nothing>()
        data object Uninitialized : StoreState<Nothing>()

        /**
         * inflightCommands holds the ids of StartRefresh actions waiting on the one running load.
         * loadEffect starts no new load while one runs.
         */
        sealed class Loading<out T>(open val inflightCommands: List<UUID>) : StoreState<T>() {
            data class FromUninitialized(override val inflightCommands: List<UUID>) : Loading<Nothing>(inflightCommands)
            data class FromContent<T>(override val inflightCommands: List<UUID>, val previous: T) : Loading<T>(inflightCommands)
        }

        data class Content<T>(val data: T) : StoreState<T>()
    }

    sealed class StoreResult {
        /** The refresh did not fail */
        data object Success : StoreResult()

        /** The refresh failed with [value] */
        data class Failure(val value: Throwable) : StoreResult()
    }

    sealed class StoreAction<out T> {
        data class PersistedDataLoaded<T>(val result: PersistState<T>) : StoreAction<T>()
        data class DataPersisted<T>(val result: DataPersister.WriteResult) : StoreAction<T>()

        sealed class RefreshAction<out T> : StoreAction<T>() {
            abstract val id: UUID

            /**
             * The default id is random, so concurrent refreshes can be told apart in results.
             */
            data class StartRefresh(override val id: UUID = UUID.randomUUID()) : RefreshAction<Nothing>()
            data class Refreshing<T>(override val id: UUID, val opState: Outcome<DataProvider.LoadResult<T>>) : RefreshAction<T>()
        }
    }


    // The result type is a star projection because one results relay serves every command.
    internal data class InternalCommandResult(val id: UUID, val result: DataProvider.LoadResult<*>)
    //endregion

    //region Actions
    /** Manually dispatch an action, generally better to call refresh() */
    val actions: Relay<StoreAction<T>> = PublishRelay.create<StoreAction<T>>().toSerialized()
    //endregion

    //region Effects
    /** this listens for the StartRefresh action and dispatches a Refreshing action */
    private val loadEffect: Effect<T> = { commands, state ->
        commands.ofType<StartRefresh>()
                .flatMap { command ->
                    val current = state.invoke()
                    // A running load's command comes first; a command first in a Loading state runs one (the last load ended, its data is being read back).
                    // A command reduced before another thread's load began is not in the list yet: sent again, it joins that load.
                    if (current is Loading<*> && current.inflightCommands.firstOrNull() != command.id)
                        if (command.id in current.inflightCommands) Observable.empty<StoreAction<T>>() else Observable.just<StoreAction<T>>(command)
                    else provider.load((current as? Content<T>)?.data)
                                .map { Refreshing<T>(command.id, Outcome.Complete<DataProvider.LoadResult<T>>(it)) as StoreAction<T> }
                                .toObservable()
                                .startWith(Refreshing<T>(command.id, Outcome.Pending))
                }
    }

    /** persists the data of a successful load */
    private val refreshEffect: Effect<T> = { commands, _ ->
        commands.ofType<Refreshing<T>>()
                .concatMap { command ->
                    when (command.opState) {
                        is Outcome.Complete -> when (command.opState.result) {
                            is DataProvider.LoadResult.LoadSuccess -> persister.persist(command.opState.result.value)
                                    .map { r -> DataPersisted<T>(r) as StoreAction<T> }.toObservable()
                            else -> Observable.empty<StoreAction<T>>()
                        }
                        else -> Observable.empty<StoreAction<T>>()
                    }
                }
    }

    /** loads the persisted data once the effect is subscribed */
    private val persistEffect: Effect<T> = { _, _ ->
        persister.observeState().map { PersistedDataLoaded(it) }.toObservable()
    }

    /** listen for data being persisted and update our state store with it */
    private val resetEffect: Effect<T> = { commands, _ ->
        commands.ofType<DataPersisted<T>>().switchMap { command ->
            when (command.result) {
                // switchMap drops a pending re-read if a newer write result arrives. The `when`
                // has one branch per WriteResult case.
                DataPersister.WriteResult.WriteUnchanged -> persister.observeState().map { r -> PersistedDataLoaded(r) as StoreAction<T> }.toObservable()
                is DataPersister.WriteResult.WriteFailure -> Observable.just(PersistedDataLoaded(PersistState.PersistFailure<T>(command.result.error)) as StoreAction<T>)
            }
        }
    }
    //endregion

    //region States
    val stateSource = object : ReducerStore<StoreState<T>, StoreAction<T>>(
            { Initial }, loadEffect, refreshEffect, resetEffect, persistEffect) {
        override fun reducer(state: StoreState<T>, action: StoreAction<T>): StoreState<T> {
            val final = reduce(state, action)
            // States are compared with equals, so an equal data class is logged as unchanged.
            val status = if(state != final){"${state.javaClass.simpleName} ${state.hashCode()} > ${final.javaClass.simpleName} ${final.hashCode()}"} else "unchanged (${state.javaClass.simpleName})"
            stateListener.invoke({"\n  :: $action\n  $status"})
            return final
        }
    }

    init {
        // The reducer reports through a listener set here, so it only logs when a logger is given.
        logger?.let { k -> stateSource.stateListener = k::debug }
    }

    /** The internal store which dispatches actions and holds state */
    private val store = StateStore<StoreState<T>> { stateStreamSource() }

    private val stopSignal = PublishRelay.create<Unit>()

    /** The state source as an observable */
    val states: Observable<StoreState<T>> = Observable.defer { store.getState() }
            .takeUntil(stopSignal).repeat()

    // Property initializers run in declaration order, so this block must stay below store and
    // stateSource. Subscribing here starts persistEffect, so the persisted data is read on
    // creation.
    init {
        states.subscribe()
    }

    private fun stateStreamSource(): Observable<StoreState<T>> =
            actions
                    .compose(stateSource.actionTransformer)
    //endregion

    //region Single shot result api
    private val results = BehaviorRelay.create<InternalCommandResult>()

    /** Starts a refresh and emits its outcome once the refresh has completed */
    val resultSingle: Single<StoreResult> = Single.defer {
        // Because of Single.defer, each subscription creates its own StartRefresh with a fresh
        // random id. A result the BehaviorRelay replays from an earlier refresh will not match
        // that id.
        with(StartRefresh()) {
            results
                    .publish { incomming -> incomming.mergeWith(Observable.just(this)
                            .doOnNext { a -> actions.accept(a) }
                            .ignoreElements()
                            .toObservable()) }
                    .filter { r -> r.id == this.id }
                    .map { r ->
                        when (r.result) {
                            is DataProvider.LoadResult.LoadFailure -> StoreResult.Failure(r.result.error)
                            else -> StoreResult.Success
                        }
                    }
                    .take(1)
                    .singleOrError()
        }
    }
    //endregion

    //region Persistence api
    val persistCompletable: Completable =
            persister.flushChanges().andThen(Completable.fromAction {
                // Once the flush completes, PersistEmpty moves Initial, Content and FromContent to
                // Uninitialized; a load in flight keeps its commands (FromUninitialized).
                actions.accept(PersistedDataLoaded(PersistState.PersistEmpty))
            })
    //endregion

    /** Calling this is easiest to begin a refresh */
    fun refresh() {
        actions.accept(StartRefresh())
    }

    //region Reducers
    fun reduce(state: StoreState<T>, action: StoreAction<T>): StoreState<T> = when (state) {
        is Initial -> reduceEmpty(state, action, true)
        is Uninitialized -> reduceEmpty(state, action, false)
        is Loading.FromUninitialized -> reduceFromUninitialized(state, action)
        is Loading.FromContent -> reduceFromContent(state, action)
        is Content -> reduceContent(state, action)
    }

    // Initial means persisted data has not been read yet. When the first read finds nothing or
    // fails, the state moves to Uninitialized. After that, the same results leave the state
    // unchanged.
    fun reduceEmpty(state: StoreState<T>, action: StoreAction<T>, first: Boolean): StoreState<T> = when (action) {
        is PersistedDataLoaded -> when(action.result){
            is PersistState.PersistSuccess -> Content<T>(action.result.value)
            is PersistState.PersistEmpty -> if(first) Uninitialized else state
            is PersistState.PersistFailure -> if(first) Uninitialized else state
        }
        is DataPersisted -> state
        is RefreshAction.StartRefresh -> state
        is RefreshAction.Refreshing -> when (action.opState) {
            is Outcome.Pending -> Loading.FromUninitialized(listOf(action.id))
            is Outcome.Complete -> state //should we tell results here?
        }
    }

    fun reduceContent(state: StoreState<T>, action: StoreAction<T>): StoreState<T> = when (action) {

        is PersistedDataLoaded -> when(action.result){
            is PersistState.PersistEmpty -> Uninitialized
            is PersistState.PersistSuccess -> Content<T>(action.result.value)
            is PersistState.PersistFailure -> state
        }
        is DataPersisted -> state
        is RefreshAction.StartRefresh -> state
        is RefreshAction.Refreshing -> when (action.opState) {
            is Outcome.Pending -> Loading.FromContent(listOf(action.id), (state as Content<T>).data)
            is Outcome.Complete -> state //this should not happen
        }
    }

    fun reduceFromUninitialized(state: Loading.FromUninitialized, action: StoreAction<T>): StoreState<T> = when (action) {
        is PersistedDataLoaded -> when(action.result){
            is PersistState.PersistEmpty -> if(state.inflightCommands.isNotEmpty()) state else Uninitialized
            is PersistState.PersistSuccess -> if(state.inflightCommands.isNotEmpty()) { Loading.FromContent<T>(state.inflightCommands, action.result.value)} else Content(action.result.value)
            is PersistState.PersistFailure -> if(state.inflightCommands.isNotEmpty()) state else Uninitialized
        }
        is DataPersisted -> state
        is RefreshAction.StartRefresh -> state.copy(inflightCommands = state.inflightCommands + action.id)
        is RefreshAction.Refreshing -> when (action.opState) {
            is Outcome.Pending -> state
            is Outcome.Complete -> {
                // Every StartRefresh that arrived during this load gets the same result. Each
                // caller of resultSingle filters for its own id. This is emitted from inside the
                // reducer, so it fires before the new state is returned.
                state.inflightCommands.forEach { i -> results.accept(InternalCommandResult(i, action.opState.result)) }
                // On success the state stays Loading with an empty command list. Content only
                // arrives once the persisted value is read back after DataPersisted.
                when (action.opState.result) {
                    is DataProvider.LoadResult.LoadNotModified -> Uninitialized
                    is DataProvider.LoadResult.LoadFailure -> Uninitialized
                    else -> state.copy(inflightCommands = listOf())
                }
            }
        }

    }

    // A failed read of persisted data falls back to previous instead of leaving the loading state.
    // As in reduceFromUninitialized, a read back while a newer load runs keeps that load's commands waiting.
    fun reduceFromContent(state: Loading.FromContent<T>, action: StoreAction<T>): StoreState<T> = when (action) {
        is PersistedDataLoaded -> when(action.result){
            is PersistState.PersistEmpty -> if(state.inflightCommands.isNotEmpty()) Loading.FromUninitialized(state.inflightCommands) else Uninitialized
            is PersistState.PersistSuccess -> if(state.inflightCommands.isNotEmpty()) state.copy(previous = action.result.value) else Content(action.result.value)
            is PersistState.PersistFailure -> if(state.inflightCommands.isNotEmpty()) state else Content(state.previous)
        }
        is DataPersisted -> state
        is RefreshAction.StartRefresh -> state.copy(inflightCommands = state.inflightCommands + action.id)
        is RefreshAction.Refreshing -> when (action.opState) {
            is Outcome.Pending -> state
            is Outcome.Complete -> {
                // As in reduceFromUninitialized, every waiting id gets this load's result before
                // the state changes.
                state.inflightCommands.forEach { i -> results.accept(InternalCommandResult(i, action.opState.result)) }
                // A failed or unmodified load falls back to the previous data. A successful one
                // waits for the persisted value.
                when (action.opState.result) {
                    is DataProvider.LoadResult.LoadNotModified -> Content(state.previous)
                    is DataProvider.LoadResult.LoadFailure -> Content(state.previous)
                    else -> state.copy(inflightCommands = listOf())
                }
            }
        }
    }
    //endregion
}
