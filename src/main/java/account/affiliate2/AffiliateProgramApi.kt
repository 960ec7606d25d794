/*
 * Declares the Retrofit endpoints for affiliate programs: listing programs and their
 * configuration, looking up participations by email, joining or leaving a program, and requesting
 * and verifying a participation OTP. Every call is a suspend function that returns an eithernet
 * ApiResult instead of throwing on HTTP errors. Because of @DecodeErrorBody, failure responses are
 * decoded into SsgHttpError. Program-specific calls put the integer program id into the
 * {program_id} path segment.
 */
package account.affiliate2

import com.slack.eithernet.DecodeErrorBody
import com.slack.eithernet.ApiResult
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.account.data.api.dto.AffiliateProgramDTO
import com.velrilia.mobility.app.account.data.api.dto.AffiliateProgramParticipationDTO
import com.velrilia.mobility.app.account.data.api.dto.ProgramConfigurationDTO
import com.velrilia.mobility.app.account.data.api.dto.RequestProgramParticipationDTO
import com.velrilia.mobility.app.account.data.api.dto.VerifyProgramParticipationOtpDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

public interface AffiliateProgramApi {

    /**
     * The fixed Fake-Cache-Control header is sent together with the Cache-Control value the caller
     * passes in maxAge. They are separate header names.
     */
    @Headers("Fake-Cache-Control: max-age=31536000")
    @GET("api-gateway/v1/api/affiliate/program")
    @DecodeErrorBody
    public suspend fun getAffiliatePrograms(@Header("Cache-Control") maxAge: String): ApiResult<Content<List<AffiliateProgramParticipationDTO>>, SsgHttpError>

    @GET("api-gateway/v1/api/affiliate/program/config")
    @DecodeErrorBody
    public suspend fun getProgramConfig(): ApiResult<Content<ProgramConfigurationDTO>, SsgHttpError>

    /**
     * Success carries no body, only Unit.
     */
    @DecodeErrorBody
    @DELETE("api-gateway/v1/api/affiliate/program/{program_id}/participation")
    public suspend fun deleteParticipation(
        @Path("program_id") programId: Int,
    ): ApiResult<Unit, SsgHttpError>

    @DecodeErrorBody
    @GET("api-gateway/v1/api/affiliate/program/participation")
    public suspend fun getParticipationsByEmail(@Query("email") email: String?): ApiResult<Content<List<AffiliateProgramDTO>>, SsgHttpError>

    /**
     * Callers may leave out the body, which defaults to an empty string. On success the response
     * is the joined program as a DTO.
     */
    @DecodeErrorBody
    @POST("api-gateway/v1/api/affiliate/program/{program_id}/participation")
    public suspend fun participateInProgram(
        @Path("program_id") programId: Int,
        @Body body: String = "",
    ): ApiResult<AffiliateProgramDTO, SsgHttpError>

    /**
     * Success returns Unit, so any outcome beyond success or failure must come from a later
     * verifyParticipationOtp call.
     */
    @DecodeErrorBody
    @POST("api-gateway/v1/api/affiliate/program/{program_id}/participation/otp")
    public suspend fun requestParticipationOtp(
        @Path("program_id") programId: Int,
        @Body body: RequestProgramParticipationDTO,
    ): ApiResult<Unit, SsgHttpError>

    @DecodeErrorBody
    @POST("api-gateway/v1/api/affiliate/program/{program_id}/participation/verify")
    public suspend fun verifyParticipationOtp(
        @Path("program_id") programId: Int,
        @Body body: VerifyProgramParticipationOtpDTO,
    ): ApiResult<Unit, SsgHttpError>
}
