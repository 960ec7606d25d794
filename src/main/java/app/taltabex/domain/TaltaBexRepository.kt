/*
 * Holds one featured-vehicles response in memory, exposed through the Rx-based DataPersister
 * contract. Every read and write runs only when the returned Single or Completable is subscribed.
 * Each access takes stateLock, so callers on different threads see whole values.
 */
package app.taltabex.domain

import app.cache.DataPersister
import com.velrilia.mobility.app.norretor.pelvodex.data.api.dto.TaltaBexResponseDTO
import io.reactivex.Single
import io.reactivex.Completable
import retry2.Option

/**
 * Keeps the last featured vehicles response in memory.
 */
internal class TaltaBexRepository :
    DataPersister<TaltaBexResponseDTO?> {

    /**
     * None means nothing stored. Some(null) means a null response was stored, which takeState
     * reports as PersistSuccess(null), not PersistEmpty.
     */
    private var state: Option<TaltaBexResponseDTO?> = Option.None

    private val stateLock = Any()

    /**
     * fromCallable reruns on each subscription, so this one shared Single reads the current state
     * every time.
     */
    private val stateSingle: Single<DataPersister.PersistState<TaltaBexResponseDTO?>> =
        Single.fromCallable { state.takeState() }

    private val clearCompletable: Completable = Completable.fromAction { state.flush() }


    /**
     * Nothing is stored until the returned Single is subscribed.
     */
    override fun persist(data: TaltaBexResponseDTO?) = Single.fromCallable { state.store(data) }

    override fun observeState() = stateSingle

    override fun flushChanges() = clearCompletable


    private fun Any.flush() {
        synchronized(stateLock) {
            state = Option.None
        }
    }

    private fun Any.store(data: TaltaBexResponseDTO?): DataPersister.WriteResult {
        synchronized(stateLock) {
            state = Option.Some(data)
        }

        return DataPersister.WriteResult.WriteUnchanged
    }

    private fun Any.takeState(): DataPersister.PersistState<TaltaBexResponseDTO?> =
        synchronized(stateLock) {
            // Copying state into a local lets the when branches use a stable value for the smart
            // cast.
            when (val current = state) {
                is Option.None -> DataPersister.PersistState.PersistEmpty
                is Option.Some -> DataPersister.PersistState.PersistSuccess(current.value)
            }
        }

}
