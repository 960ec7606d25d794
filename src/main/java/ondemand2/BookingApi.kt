/*
 * Declares suspend operations for on-demand agreements: a flow of agreement lists, a fetch by ids,
 * and submitting or clearing user responses, each wrapped in Result.
 */
package ondemand2

import app.ondemand4.OnDemandAgreement
import retry2.Result
import kotlinx.coroutines.flow.Flow

interface BookingApi {
    suspend fun observeAgreements(): Flow<List<OnDemandAgreement>>
    suspend fun fetchAgreements(ids: List<Long>): Result<List<OnDemandAgreement>>
    suspend fun submitResponses(responses: List<AgreementUserResponse>): Result<Unit>
    suspend fun clearResponses(): Result<Unit>

    data class AgreementUserResponse(
        val agreementId: Long,
        val response: OnDemandAgreement.AgreementResponse
    )
}
