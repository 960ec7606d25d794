/*
 * Adapts an OnDemandAgreementRepository to BookingApi: stored agreement DTOs become
 * OnDemandAgreement models, and API user responses become the repository's response type. Each
 * method delegates to a single repository call, and no state is kept beyond the repository
 * reference.
 */
package ondemand2

import app.ondemand.mapping.toAgreement
import app.ondemand4.OnDemandAgreement
import com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.OnDemandAgreementDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retry2.Result
import agreements2.OnDemandAgreementRepository

internal class OnDemandAgreementServiceImpl(
    private val onDemandAgreementStorage: OnDemandAgreementRepository
) : BookingApi {

    override suspend fun clearResponses(): Result<Unit> {
        return onDemandAgreementStorage.sync()
    }

    override suspend fun observeAgreements(): Flow<List<OnDemandAgreement>> {
        return onDemandAgreementStorage.getAgreements().map { dtos ->
            dtos.map { it.toAgreement() }
        }
    }

    override suspend fun submitResponses(
        responses: List<BookingApi.AgreementUserResponse>
    ): Result<Unit> {
        return onDemandAgreementStorage.set(
            responses.map {
                // The enum is converted by constant name, so valueOf throws
                // IllegalArgumentException if the DTO enum lacks that name.
                OnDemandAgreementRepository.AgreementUserResponse(it.agreementId, OnDemandAgreementDTO.AgreementResponse.valueOf(it.response.name))
            }
        )
    }

    override suspend fun fetchAgreements(
        ids: List<Long>
    ): Result<List<OnDemandAgreement>> {
        // A failure is rebuilt around the same exception so that it matches the mapped list type.
        return when (val result = onDemandAgreementStorage.getByIds(*ids.toLongArray())) {
            is Result.Success -> Result.Success(result.value.map { it.toAgreement() })
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
