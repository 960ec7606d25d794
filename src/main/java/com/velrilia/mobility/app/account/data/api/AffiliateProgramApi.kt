/*
 * Declares the affiliate program endpoints: listing programs by email, listing participations, and
 * a request and verify pair of OTP calls keyed by the program_id path segment. Every call is a
 * suspend function that returns an ApiResult. @DecodeErrorBody asks for the HTTP error bodies to
 * be decoded into SsgHttpError instead of being discarded. The paths have no leading slash, so
 * Retrofit resolves them relative to the base URL path and not from the host root.
 */
package com.velrilia.mobility.app.account.data.api

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.account.data.api.dto.AffiliateProgramDTO
import com.velrilia.mobility.app.account.data.api.dto.AffiliateProgramParticipationDTO
import com.velrilia.mobility.app.account.data.api.dto.RequestProgramParticipationDTO
import com.velrilia.mobility.app.account.data.api.dto.VerifyProgramParticipationOtpDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AffiliateProgramApi {
    /**
     * The email is sent as a query parameter, and the response is a Content wrapper around a list
     * of AffiliateProgramDTO.
     */
    @DecodeErrorBody
    @GET("api-gateway/v1/api/affiliate/program/participation")
    suspend fun getAvailablePrograms(
        @Query("email") email: String,
    ): ApiResult<Content<List<AffiliateProgramDTO>>, SsgHttpError>

    /**
     * A fixed Fake-Cache-Control header is sent together with the Cache-Control value supplied by
     * the caller.
     */
    @DecodeErrorBody
    @GET("api-gateway/v1/api/affiliate/program")
    @Headers("Fake-Cache-Control: max-age=31536000")
    suspend fun getParticipatedPrograms(
        @Header("Cache-Control") maxAge: String,
    ): ApiResult<Content<List<AffiliateProgramParticipationDTO>>, SsgHttpError>

    /**
     * Both POSTs use the same program_id. Only the final path segment and the body type tell them
     * apart, and a success carries no body.
     */
    @DecodeErrorBody
    @POST("api-gateway/v1/api/affiliate/program/{program_id}/participation/otp")
    suspend fun requestParticipationOtp(
        @Path("program_id") programId: Int,
        @Body body: RequestProgramParticipationDTO,
    ): ApiResult<Unit, SsgHttpError>

    @DecodeErrorBody
    @POST("api-gateway/v1/api/affiliate/program/{program_id}/participation/verify")
    suspend fun verifyParticipationOtp(
        @Path("program_id") programId: Int,
        @Body body: VerifyProgramParticipationOtpDTO,
    ): ApiResult<Unit, SsgHttpError>
}
