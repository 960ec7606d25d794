/*
 * Keeps in-memory pending additions and removals of favorites and overlays them on a stream of
 * stored favorite lists, so subscribers see a change before it is confirmed. Each mutation updates
 * the two collections, then sends a data-less signal on emissionFlow. overlayFavorites recomputes
 * the merged list on every signal and whenever the stored list changes. onRemoteResult later
 * clears the id from both collections. The collections are shared by every overlay flow produced
 * by this instance.
 */
package app.favorites2

import app.norretor.model.Labeled
import app.norretor.model.UniqueId
import favorites.Favorite
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import mu.KLogger

/**
 * Stores pending items for quick results. They will be notified through the flows as soon as they are changed.
 */
class PendingFavoriteStorage<DTO : Labeled>(
    private val logger: KLogger,
) {

    //pending changes to the flows
    private val pendingAdditions = mutableMapOf<UniqueId, Favorite<DTO>>()
    private val pendingRemovals = mutableSetOf<UniqueId>()

    // Signals subscribers that the pending lists changed. Keeps one extra emission buffered
    // and drops the oldest one on overflow.
    private val emissionFlow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    fun addPendingFavorite(favorite: Favorite<DTO>) {
        // Clearing a prior removal keeps the id in at most one collection.
        pendingRemovals.remove(favorite.uniqueId)
        pendingAdditions[favorite.uniqueId] = favorite
        notifyPendingChanged()
    }

    /**
     * Dropping the pending addition stops a favorite that was added and then removed from
     * reappearing.
     */
    fun removePendingFavorite(id: UniqueId) {
        pendingAdditions.remove(id)
        pendingRemovals.add(id)
        notifyPendingChanged()

    }

    /**
     * Performs the same steps as addPendingFavorite: any pending entry for this id is replaced.
     */
    fun upsertFavorite(favorite: Favorite<DTO>) {
        pendingRemovals.remove(favorite.uniqueId)
        pendingAdditions[favorite.uniqueId] = favorite
        notifyPendingChanged()
    }

    private fun notifyPendingChanged() {
        logger.debug { "Pending lists updated:" }
        logger.debug { "pending additions: ${pendingAdditions.values.joinToString()}" }
        logger.debug { "pending removals: ${pendingRemovals.joinToString()}" }
        // The signal carries no data, because collectors re-read the current collections, so
        // dropping an older buffered signal loses no change.
        val success = emissionFlow.tryEmit(Unit)
        if (!success) {
            logger.error { "Failed to emit on _triggerPendingEmission" }
        }
    }

    /**
     * flatMapLatest cancels the previous inner flow when a new stored list arrives. For example,
     * stored [A, B] with a pending removal of B and a pending addition of C emits [A, C].
     */
    fun overlayFavorites(favorites: Flow<List<Favorite<DTO>>>): Flow<List<Favorite<DTO>>> {
        return favorites.flatMapLatest { storedFavorites ->
            channelFlow {
                send(mergePending(storedFavorites))
                // replay is 0, so signals sent before collection starts are missed, but the send
                // above already reflects them. collectLatest cancels an unfinished send when a
                // newer signal arrives.
                emissionFlow.collectLatest {
                    val newFavorites = mergePending(storedFavorites)
                    send(newFavorites)
                }
            }
        }
    }

    /**
     * Removals are applied before additions, so an addition wins for any id. The map keeps the
     * stored order, and added ids that are new go at the end.
     */
    private fun mergePending(favorites: List<Favorite<DTO>>): List<Favorite<DTO>> {
        val mappedFavorites = favorites.associateBy { it.uniqueId }.toMutableMap()
        pendingRemovals.forEach { mappedFavorites.remove(it) }
        // This will add/replace any existing keys
        pendingAdditions.forEach { (key, value) -> mappedFavorites[key] = value }
        return mappedFavorites.values.toList()
    }

    /**
     * Only a failure emits a signal, so subscribers re-merge and fall back to the stored list. On
     * success, the overlay keeps its last merged list until the stored flow or another signal
     * triggers a recompute.
     */
    fun onRemoteResult(isRemoteOperationSuccess: Boolean, id: UniqueId) {
        pendingAdditions.remove(id)
        pendingRemovals.remove(id)
        if (!isRemoteOperationSuccess) {
            //Pending items didn't get removed. Force into subscribers
            notifyPendingChanged()
        }
    }
}
