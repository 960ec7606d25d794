/*
 * Declares suspend operations for marking, deleting and reading favorites, generic over the
 * payload DTO type. Each call returns an ApiResult that holds either the data or an SsgHttpError.
 */
package app.norretor.data

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import app.norretor.model.UniqueId
import com.velrilia.ssg.retrofit2.SsgHttpError
import favorites.Favorite

interface FavoritesService<DTO : Any> {
    suspend fun markFavorite(
        uniqueId: UniqueId,
        options: NorreTorFavoriteOptionsDTO
    ): ApiResult<List<Favorite<DTO>>, SsgHttpError>

    suspend fun deleteFavorite(uniqueId: UniqueId): ApiResult<List<Favorite<DTO>>, SsgHttpError>

    suspend fun getFavorites(): ApiResult<List<Favorite<DTO>>, SsgHttpError>

    suspend fun getFavorite(uniqueId: UniqueId): ApiResult<DTO, SsgHttpError>
}
