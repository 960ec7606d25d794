/*
 * Plugs stop favorites into the generic FavoriteRepository by supplying a FavoritesService adapter
 * over StopApi and using the StopRepository as remoteSource. The adapter turns server responses of
 * StopFavoriteDTO lists into Favorite objects keyed by stop id. When the server answers a mark or
 * delete call with an HTTP failure whose error code is 1002, the adapter first deletes that stop
 * from the same StopRepository. The failure is then still handed back to the caller.
 */
package app.stop.favorite

import com.slack.eithernet.ApiResult
import app.favorites2.AbstractFavoriteDb
import app.result.map as mapResult
import app.stop.StopRepository
import app.travel.stops.StopApi
import app.norretor.data.FavoritesService
import app.norretor.model.FavoriteState
import app.norretor.model.UniqueId
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopFavoriteDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import favorites.Favorite
import favorites.FavoriteRepository

/**
 * Extends [FavoriteRepository] with [StopDTO] dependency.
 *
 * @param stopApi The StopApi dependency.
 */
internal class StopFavoriteRepository(
    stopApi: StopApi,
    favoriteStopDB: StopRepository,
) : FavoriteRepository<StopDTO>(cache), StopFavoriteDataSource {

    /**
     * This field and the adapter hold the same StopRepository, so a local delete made by the
     * adapter shows through remoteSource too.
     */
    private val favorites = favoriteStopDB

    private val apiAdapter = StopFavoriteApiAdapter(stopApi, favoriteStopDB)

    /**
     * Both getters return the same instance on every read, since they only point at fields set
     * once during construction.
     */
    override val api: FavoritesService<StopDTO> get() = apiAdapter
    override val remoteSource: AbstractFavoriteDb<StopDTO> get() = favorites

    class StopFavoriteApiAdapter(private val stopApi: StopApi, private val favoriteStopDB: StopRepository) : FavoritesService<StopDTO> {

        /**
         * Only reshapes the successful payload with toFavoriteList, through the shared mapResult
         * helper.
         */
        private fun mapFavorites(apiResult: ApiResult<Content<List<StopFavoriteDTO>>, SsgHttpError>): ApiResult<List<Favorite<StopDTO>>, SsgHttpError> {
            return apiResult.mapResult { it.toFavoriteList() }
        }

        /**
         * A DTO with stopId "a" and subscribeForAlerts true becomes Favorite(UniqueId("a"), its
         * stop, options with alerts on).
         */
        private fun Content<List<StopFavoriteDTO>>.toFavoriteList(): List<Favorite<StopDTO>> {
            return content.map {
                // Each DTO becomes one Favorite keyed by stopId.
                Favorite(
                    uniqueId = UniqueId(it.stopId),
                    dto = it.stop,
                    appliedOptions = FavoriteState.FavoriteOptions(
                        subscribeForAlerts = it.subscribeForAlerts,
                    ),
                )
            }
        }

        override suspend fun markFavorite(uniqueId: UniqueId, options: NorreTorFavoriteOptionsDTO): ApiResult<List<Favorite<StopDTO>>, SsgHttpError> {
            // Builds a fresh options DTO that copies only subscribeForAlerts from the given
            // options.
            val result = stopApi.updateFavoriteStop(uniqueId.feedId, uniqueId.localId, NorreTorFavoriteOptionsDTO(options.subscribeForAlerts))
            // Error code 1002 removes the stop from the local favorites as well
            if (result is ApiResult.Failure.HttpFailure && result.error?.errorCode() == 1002) {
                // Deletes locally by the combined uniqueId.value, not by feedId or localId, then
                // falls through so the failure is still mapped and returned.
                favoriteStopDB.delete(uniqueId.value)
            }
            return mapFavorites(result)
        }

        override suspend fun getFavorites(): ApiResult<List<Favorite<StopDTO>>, SsgHttpError> {
            // Unlike the write calls, this read has no local side effect on any HTTP error.
            return mapFavorites(stopApi.getFavoriteStops())
        }

        override suspend fun getFavorite(uniqueId: UniqueId): ApiResult<StopDTO, SsgHttpError> {
            // Returns the bare StopDTO without favorite options, so it is not passed through
            // mapFavorites.
            return stopApi.getStop(uniqueId.feedId, uniqueId.localId)
        }

        override suspend fun deleteFavorite(uniqueId: UniqueId): ApiResult<List<Favorite<StopDTO>>, SsgHttpError> {
            val result = stopApi.getFavoriteStop(uniqueId.feedId, uniqueId.localId)
            // Error code 1002 removes the stop from the local favorites as well
            if (result is ApiResult.Failure.HttpFailure && result.error?.errorCode() == 1002) {
                favoriteStopDB.delete(uniqueId.value)
            }
            return mapFavorites(result)
        }
    }
}
