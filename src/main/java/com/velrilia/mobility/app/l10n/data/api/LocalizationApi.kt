/*
 * Requests localizations and sends a hash as a query parameter. A null hash omits the parameter,
 * and the response comes back wrapped in HashedResponse.
 */
package com.velrilia.mobility.app.l10n.data.api

import com.velrilia.app.base.utils.entity.HashedResponse
import com.velrilia.mobility.app.l10n.data.dto.LocalizationDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface LocalizationApi {
    @GET("/api-gateway/v1/api/app/localization")
    fun getLocalizations(@Query("hash") hash: String?): Single<SsgResponse<HashedResponse<LocalizationDTO>>>
}
