/*
 * Declares the stop-favorites contract, which is also a Loader: stream every favorite stop, look
 * one up by id, set its favorite options or delete it, with writes reporting a Result.
 */
package app.stop.favorite

import app.loader.Loader
import app.norretor.model.FavoriteState
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import favorites.Favorite
import kotlinx.coroutines.flow.Flow as Flow2
import retry2.Result

interface StopFavoriteDataSource : Loader {
    suspend fun streamAll(): Flow2<List<Favorite<StopDTO>>>

    suspend fun getFavorite(id: String): Favorite<StopDTO>?

    suspend fun set(
        id: String,
        options: FavoriteState.FavoriteOptions,
    ): Result<Unit>

    suspend fun delete(id: String): Result<Unit>
}
