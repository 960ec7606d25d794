/*
 * Keeps a local copy of favorites in step with a remote favorites API, showing locally pending
 * edits on top of the stream from remoteSource. The writers, set and delete, change the pending
 * store first and then call the API through retryNetworkFailure. A successful response replaces
 * remoteSource contents with the returned list. A network failure is returned unchanged, and any
 * other failure falls back to sync, which refetches the full list. After each remote call the
 * pending store is told whether it succeeded for that id. Subclasses supply api and remoteSource.
 */
package favorites

import com.slack.eithernet.ApiResult
import app.favorites2.AbstractFavoriteDb
import app.favorites2.PendingFavoriteStorage
import app.loader.Loader
import app.network6.retryNetworkFailure
import app.network6.toResult
import app.norretor.data.FavoritesService
import app.norretor.model.FavoriteState
import app.norretor.model.Labeled
import app.norretor.model.UniqueId
import com.velrilia.mobility.app.norretor.common.HttpFailureException
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import mu.KLogger as Logger
import logging.LoggerFactory
import retry2.Result
import retry2.narrowFailure
import retry2.successOrNull

abstract class FavoriteRepository<DTO : Labeled>(
    val logger: Logger = LoggerFactory.create("FavoriteRepository")
) : Loader {

    abstract val api: FavoritesService<DTO>

    /**
     * Pending edits live only in this store; streamAll overlays them on remote data so they appear
     * before the server confirms them.
     */
    private val store = PendingFavoriteStorage<DTO>(logger)

    abstract val remoteSource: AbstractFavoriteDb<DTO>

    open suspend fun streamAll(): Flow<List<Favorite<DTO>>> {
        // If remoteSource cannot provide a stream, the overlay runs over a single empty list so
        // pending favorites still emit; distinctUntilChanged drops consecutive equal lists.
        return store.overlayFavorites(remoteSource.streamAll().successOrNull() ?: flowOf(emptyList()))
            .distinctUntilChanged()
            .onEach { all ->
                logger.debug { "streamAll emits (HASH:${all.hashCode()} : ${all.joinToString("\n")})" }
            }
    }

    /**
     * A failed lookup and a missing favorite both yield null.
     */
    open suspend fun getFavorite(uniqueId: String): Favorite<DTO>? = this.remoteSource.getOrNull(uniqueId).successOrNull()

    open suspend fun delete(uniqueId: String): Result<Unit> {
        // The pending entry goes before the network call, so the overlay stops showing it at once.
        store.removePendingFavorite(UniqueId(uniqueId))
        val res = retryNetworkFailure {
            this.api.deleteFavorite(UniqueId(uniqueId))
        }

        val result = when (res) {
            is ApiResult.Success -> {
                pushRemoteFavorites(res.value)
            }

            is ApiResult.Failure.NetworkFailure -> {
                logger.debug { "Network Failure $res" }
                Result.Failure(res.error)
            }

            is ApiResult.Failure.HttpFailure<*>, is ApiResult.Failure.ApiFailure<*>, is ApiResult.Failure.UnknownFailure -> {
                // The outcome of the full refetch becomes the result of this delete.
                this.sync()
            }
        }

        // Runs for every outcome, after the result is computed, so the store learns whether the
        // server accepted the change.
        store.onRemoteResult(res is ApiResult.Success, UniqueId(uniqueId))
        return result
    }

    suspend fun pushRemoteFavorites(
        remoteFavorites: List<Favorite<DTO>>,
    ): Result<Unit> = this.remoteSource.setAll(*remoteFavorites.toTypedArray())

    /**
     * Fetches the DTO first so the pending favorite carries full data; nothing is stored unless
     * that fetch succeeds.
     */
    private suspend fun addPendingFavorite(uniqueId: UniqueId, options: FavoriteState.FavoriteOptions): Result<Unit> {
        return when (val b = this.api.getFavorite(uniqueId)) {
            is ApiResult.Success -> {
                store.addPendingFavorite(Favorite(uniqueId, b.value, options))
                Result.Success(Unit)
            }

            is ApiResult.Failure.ApiFailure<*> -> {
                Result.Failure(RuntimeException("Error getting favorite with ID $uniqueId. SSG error: ${b.error}"))
            }

            is ApiResult.Failure.UnknownFailure -> {
                Result.Failure(RuntimeException("Error getting favorite with ID $uniqueId. SSG error: ${b.error}"))
            }

            is ApiResult.Failure.HttpFailure<*> -> {
                // The HTTP code is kept, and the error body is attached only when it is an
                // SsgHttpError, otherwise null.
                Result.Failure(HttpFailureException(b.code, b.error as? SsgHttpError))
            }

            is ApiResult.Failure.NetworkFailure -> {
                Result.Failure(b.error)
            }
        }
    }

    /**
     * Local only: no API call, and it always reports Success.
     */
    fun updateLocalFavorite(
        existingFavorite: Favorite<DTO>,
        options: FavoriteState.FavoriteOptions
    ): Result<Unit> {
        store.upsertFavorite(Favorite(existingFavorite.uniqueId, existingFavorite.dto, options))
        return Result.Success(Unit)
    }

    suspend fun sync(): Result<Unit> {
        // toResult turns the ApiResult into a Result, logging through this repository's logger.
        val res = this.api.getFavorites().toResult(logger)
        return when (res) {
            is Result.Failure -> Result.Failure(res.exception)
            is Result.Success -> pushRemoteFavorites(res.value)
        }
    }

    // Applies the change locally first, then mirrors it remotely; non-network remote failures trigger a full sync.
    open suspend fun set(uniqueId: String, options: FavoriteState.FavoriteOptions): Result<Unit> {
        // Three cases follow: a failed lookup is passed on, a found favorite is updated in place,
        // and null means a new favorite is fetched and added as pending.
        val existing = remoteSource.getOrNull(uniqueId)

        val localResult = when (existing) {
            is Result.Failure -> {
                existing.narrowFailure()
            }

            is Result.Success -> {
                val existingFavorite = existing.value
                if (existingFavorite != null) {
                    updateLocalFavorite(existingFavorite = existingFavorite, options = options)
                } else {
                    addPendingFavorite(uniqueId = UniqueId(uniqueId), options = options)
                }
            }
        }

        // A failed local step returns before any remote call is made.
        if (localResult is Result.Failure) {
            return localResult.narrowFailure()
        }

        // Only subscribeForAlerts from the options is sent to the server.
        val dto = NorreTorFavoriteOptionsDTO(subscribeForAlerts = options.subscribeForAlerts)

        val remoteResult = retryNetworkFailure {
            this.api.markFavorite(UniqueId(uniqueId), dto)
        }

        val result = when (remoteResult) {
            is ApiResult.Success -> {
                pushRemoteFavorites(remoteResult.value)
            }

            is ApiResult.Failure.NetworkFailure -> {
                logger.debug { "Network Failure $remoteResult" }
                Result.Failure(remoteResult.error)
            }

            is ApiResult.Failure.HttpFailure<*>, is ApiResult.Failure.ApiFailure<*>, is ApiResult.Failure.UnknownFailure -> {
                sync()
            }
        }

        // Same ordering as in delete: the pending store hears the outcome whichever branch ran.
        store.onRemoteResult(remoteResult is ApiResult.Success, UniqueId(uniqueId))
        return result
    }

    override suspend fun purge() {
        // Clears remoteSource only; the pending store is left as it is.
        remoteSource.clear()
    }
}
