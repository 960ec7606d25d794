/*
 * Declares the store of on-demand agreements: a server sync, a flow of the stored agreements,
 * submitting user responses and lookup by id, with each failable call returning a Result.
 */
package agreements2

import com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.OnDemandAgreementDTO
import kotlinx.coroutines.flow.Flow as Flow2
import app.loader.Loader
import retry2.Result

interface OnDemandAgreementRepository : Loader {
    /**
     * Pairs an agreement id with the user's response to that agreement for a bulk submit.
     */
    data class AgreementUserResponse(val agreementId: Long, val response: OnDemandAgreementDTO.AgreementResponse)

    suspend fun sync(): Result<Unit>
    suspend fun getAgreements(): Flow2<List<OnDemandAgreementDTO>>
    suspend fun set(responses: List<AgreementUserResponse>): Result<Unit>
    suspend fun getByIds(vararg ids: Long): Result<List<OnDemandAgreementDTO>>
}
