package app.norretor.data

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import favorites.Favorite

/**
 * Favorite endpoints keyed by uniqueId. Each call returns an ApiResult that holds either the
 * payload or an SsgHttpError.
 */
interface FavoritesService<DTO> {
    suspend fun createFavorite(
        uniqueId: String,
        options: NorreTorFavoriteOptionsDTO
    ): ApiResult<List<Favorite<DTO>>, SsgHttpError>

    suspend fun getFavoritesFor(uniqueId: String): ApiResult<List<Favorite<DTO>>, SsgHttpError>

    suspend fun getAllFavorites(): ApiResult<List<Favorite<DTO>>, SsgHttpError>

    /**
     * Unlike the other calls, this returns the bare DTO, not a list of Favorite.
     */
    suspend fun getFavorite(uniqueId: String): ApiResult<DTO, SsgHttpError>
}
