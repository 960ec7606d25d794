/*
 * Keeps a local agreement database in step with the server API and serves reads from it. sync
 * fetches every agreement with max-age=0, deletes local rows whose id is missing from the
 * response, then inserts or replaces the fetched ones. set submits responses and stores the
 * agreements the server returns. getByIds falls back to a sync and one more read when the local
 * read fails. getAgreements reads only the database, so callers see server changes only after a
 * sync or a successful set.
 */
package agreements2

import agreement.api.AgreementApi
import com.slack.eithernet.ApiResult.Success as ApiResultSuccess
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.OnDemandAgreementDTO
import jo.OnDemandAgreementDB
import errors.ErrorCode
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.first
import app.network6.toResult
import retry2.Result
import retry2.map

internal class OnDemandAgreementRepositoryImpl(
        private val onDemandAgreementApi: AgreementApi,
        private val onDemandAgreementDB: OnDemandAgreementDB
) : OnDemandAgreementRepository {

    override suspend fun sync(): Result<Unit> {
        // On success the result is the database insert's own Result, so a failed write is logged
        // and returned just like a failed request.
        val result = when (val apiResult = onDemandAgreementApi.getAgreements("max-age=0").toResult(logger)) {
            is Result.Success -> {
                val dtos = apiResult.value
                val allAgreements = dtos.content.toTypedArray()

                // delete agreements which no longer exist
                onDemandAgreementDB.getAll().first().forEach { oldAgreement ->
                    if (allAgreements.all { it.id != oldAgreement.id }) {
                        onDemandAgreementDB.deleteById(oldAgreement.id)
                    }
                }
                // Rows are replaced only after the stale ones are gone, so the table ends up
                // holding just the fetched set.
                onDemandAgreementDB.insertOrReplace(*allAgreements)
            }
            is Result.Failure -> Result.Failure(apiResult.exception)
        }
        if (result is Result.Failure) {
            logger.error(result.exception) { "insertOrReplace" }
        }
        return result
    }

    override suspend fun purge() {
        onDemandAgreementDB.clear()
    }

    override suspend fun getAgreements(): Flow2<List<OnDemandAgreementDTO>> {
        return onDemandAgreementDB.getAll()
    }

    override suspend fun set(responses: List<OnDemandAgreementRepository.AgreementUserResponse>): Result<Unit> {
        val submit = onDemandAgreementApi.submitAgreementResponses(
                responses.map { com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.AgreementUserResponse(it.agreementId, it.response) }
        )
        if (submit is ApiResultSuccess) {
            // Stores the agreements the server sends back, not the submitted responses, and
            // returns the insert's Result directly.
            return onDemandAgreementDB.insertOrReplace(*submit.value.content.toTypedArray())
        }
        if (submit is ApiResult.Failure.HttpFailure) {
            // a failed bulk update triggers a full resync before the error is returned
            if (submit.error?.errorCode() == ErrorCode.UPDATE_AGREEMENT_BULK_OPERATION_FAILED.code) {
                // The sync's Result is discarded, and the caller still gets the submit failure
                // below.
                sync()
            }
        }
        // Reached only when the submit did not succeed, so this turns the API failure into a
        // Result<Unit> failure and logs it.
        return submit.toResult(logger).map { }
    }

    override suspend fun getByIds(vararg ids: Long): Result<List<OnDemandAgreementDTO>> {
        val byIds = onDemandAgreementDB.getByIds(*ids)
        // on failure, sync from the server and read again
        if (byIds is Result.Failure) {
            sync()
            // This second read's Result is returned whether or not the sync worked, and there is
            // no further retry.
            return onDemandAgreementDB.getByIds(*ids)
        }
        return byIds
    }
}
