/*
 * Declares the suspend Retrofit calls that read and answer the user's agreements at the gateway.
 * Each call returns an eithernet ApiResult that holds either the Content-wrapped agreement list or
 * an SsgHttpError.
 */
package agreement.api

import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.AgreementUserResponse
import com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.OnDemandAgreementDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface AgreementApi {

  @POST("api-gateway/v1/api/utils/app/preference/agreements/respond")
  @DecodeErrorBody
  suspend fun submitAgreementResponses(
    @Body userResponse: List<AgreementUserResponse>
  ): ApiResult<Content<List<OnDemandAgreementDTO>>, SsgHttpError>

  @GET("api-gateway/v1/api/utils/app/preference/agreements")
  suspend fun getAgreements(
    @Header("Cache-Control") cacheControlDirectives: String
  ): ApiResult<Content<List<OnDemandAgreementDTO>>, SsgHttpError>
}
