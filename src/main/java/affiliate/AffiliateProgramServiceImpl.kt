/*
 * Wraps the affiliate program HTTP API as an AffiliateRepository, turning each eithernet ApiResult
 * into a sealed outcome that callers can branch on. Participations are held in one cached
 * SuspendRepository, fed by fetchParticipations and exposed as a flow of UiState. The methods that
 * change enrollment call sync on that cache after a success, so observers see the new list. HTTP
 * failures are decoded by passing the body's error code to findByCode, and known codes map to
 * specific outcomes. Unmatched codes, parse failures and unknown failures become RemoteError with
 * a message, and network failures become Network. Several outcomes are import aliases:
 * EmailInvalid, EmailVerificationView and CheckoutEffect all name InvalidEmail, DebugLog and
 * CheckoutAction name EmailNotAccepted, and ModuleFactory names OtpInvalid.
 */
package affiliate

import account.affiliate2.AffiliateProgramApi
import account.affiliate2.toAffiliateParticipation
import account.affiliate2.toAffiliateProgram
import com.slack.eithernet.ApiResult
import com.slack.eithernet.ApiResult.Failure.HttpFailure as HttpError
import com.slack.eithernet.ApiResult.Failure.NetworkFailure as NetworkError
import com.slack.eithernet.ApiResult.Failure.ApiFailure as ParseError
import com.slack.eithernet.ApiResult.Failure.UnknownFailure as UnknownError
import app.cache.SuspendRepository
import app.cache.asSuspendRepository
import app.error.codes.ErrorCode
import app.error.codes.findByCode
import app.network6.toResult
import app.state.UiState
import auth.otp.OtpChannel
import com.velrilia.mobility.app.account.data.api.dto.RequestProgramParticipationDTO
import com.velrilia.mobility.app.account.data.api.dto.VerifyProgramParticipationOtpDTO
import data.cache.createRepository
import io.reactivex.Single
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.rxSingle
import retry2.Result
import affiliate.AffiliateRepository.*
import affiliate.InvalidEmail as EmailInvalid
import affiliate.InvalidEmail as EmailVerificationView
import affiliate.InvalidEmail as CheckoutEffect
import affiliate.EmailNotAccepted as DebugLog
import affiliate.EmailNotAccepted as CheckoutAction
import affiliate.OtpInvalid as ModuleFactory

class AffiliateProgramServiceImpl(
    private val api: AffiliateProgramApi,
) : AffiliateRepository {

    /**
     * Bridges the suspend API call into an Rx Single run on the IO dispatcher, because
     * createRepository takes a Single-returning fetcher. maxAge is whatever value the repository
     * passes in.
     */
    private fun fetchParticipations(maxAge: String): Single<Result<List<AffiliateProgramParticipation>>> =
        rxSingle(Dispatchers.IO) {
            when (val programs = api.getAffiliatePrograms(maxAge = maxAge).toResult(log)) {
                is Result.Success -> {
                    // mapNotNull drops entries that toAffiliateParticipation cannot convert, so
                    // three entries with one unconvertible yield a list of two. A failure keeps
                    // the original exception, which checkEligibility later sorts by type.
                    Result.Success(
                        value = programs.value.content
                            .mapNotNull { it.toAffiliateParticipation() },
                    )
                }
                is Result.Failure -> Result.Failure(programs.exception)
            }
        }

    /**
     * The single participation cache, shared by observeParticipations, checkEligibility and the
     * refreshes after successful changes.
     */
    private val repository: SuspendRepository<List<AffiliateProgramParticipation>> =
        createRepository(log) { fetchParticipations(it) }.asSuspendRepository()

    override fun observeParticipations(): Flow<UiState<List<AffiliateProgramParticipation>>> {
        return repository.state
    }

    override suspend fun fetchParticipation(programId: Int): EnrollmentResult {
        // Calls deleteParticipation, so a success here ends participation, and
        // AFFILIATE_PROGRAM_NOT_FOUND is read as NotParticipating rather than an error.
        return when (val response = api.deleteParticipation(programId = programId)) {
            is ApiResult.Success -> {
                EnrollmentResult.Success
            }
            is NetworkError -> Network
            is HttpError -> {
                // If the HTTP failure carries no error body, ssgError is null and the outcome is
                // RemoteError("Unhandled SSG error: null").
                val ssgError = response.error?.let { findByCode(it.errorCode) }
                when (ssgError) {
                    ErrorCode.AFFILIATE_PROGRAM_NOT_FOUND -> NotParticipating
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is ParseError -> RemoteError("Response Body parsing failed, ${response.error}")
            is UnknownError -> RemoteError(response.error.message)
        }.also {
            // Refresh the cached participations after a successful change
            if (it is EnrollmentResult.Success) {
                // The Result returned by sync is discarded, so a failed refresh still leaves the
                // Success outcome unchanged.
                repository.sync()
            }
        }
    }

    override suspend fun fetchProgram(email: String?): ProgramsResult {
        // email is nullable and is passed through as is. This call only reads, so no cache refresh
        // follows.
        return when (val response = api.getParticipationsByEmail(email = email)) {
            is ApiResult.Success -> {
                ProgramsResult.Success(
                    response.value.content
                        .mapNotNull { it.toAffiliateProgram() },
                )
            }
            is NetworkError -> Network
            is HttpError -> {
                val ssgError = response.error?.let { findByCode(it.errorCode) }
                when (ssgError) {
                    // Only AFFILIATE_EMAIL_INVALID gets its own outcome, and EmailInvalid is the
                    // alias for InvalidEmail.
                    ErrorCode.AFFILIATE_EMAIL_INVALID -> EmailInvalid
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is ParseError -> RemoteError("Response Body parsing failed, ${response.error}")
            is UnknownError -> RemoteError(response.error.message)
        }
    }

    override suspend fun enroll(
        programId: Int,
        email: String,
    ): EnrollResult {
        // A Success here triggers no cache refresh. Among the enrollment calls, only verifyOtp and
        // the participation-changing calls sync the cache after success.
        return when (
            val response = api.requestParticipationOtp(
                programId = programId,
                body = RequestProgramParticipationDTO(email = email),
            )
        ) {
            is ApiResult.Success -> {
                EnrollResult.Success
            }
            is NetworkError -> Network
            is HttpError -> {
                val ssgError = response.error?.let { findByCode(it.errorCode) }
                // Four codes get dedicated outcomes. EmailVerificationView is InvalidEmail and
                // DebugLog is EmailNotAccepted; any other code, including null, falls to
                // RemoteError.
                when (ssgError) {
                    ErrorCode.AFFILIATE_EMAIL_INVALID -> EmailVerificationView
                    ErrorCode.AFFILIATE_PROGRAM_NOT_FOUND -> ProgramNotFound
                    ErrorCode.AFFILIATE_PROGRAM_ALREADY_PARTICIPATING -> AlreadyParticipated
                    ErrorCode.AFFILIATE_EMAIL_NOT_ACCEPTED -> DebugLog
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is ParseError -> RemoteError("Response Body parsing failed, ${response.error}")
            is UnknownError -> RemoteError(response.error.message)
        }
    }

    override suspend fun verifyOtp(
        programId: Int,
        email: String,
        otp: String,
    ): OtpResult {
        return when (
            val response = api.verifyParticipationOtp(
                programId = programId,
                body = VerifyProgramParticipationOtpDTO(email = email, otp = otp),
            )
        ) {
            is ApiResult.Success -> {
                OtpResult.Success
            }
            is NetworkError -> Network
            is HttpError -> {
                val ssgError = response.error?.let { findByCode(it.errorCode) }
                // Maps the same codes as enroll plus AFFILIATE_OTP_INVALID. CheckoutEffect is
                // InvalidEmail, ModuleFactory is OtpInvalid and CheckoutAction is
                // EmailNotAccepted.
                when (ssgError) {
                    ErrorCode.AFFILIATE_EMAIL_INVALID -> CheckoutEffect
                    ErrorCode.AFFILIATE_OTP_INVALID -> ModuleFactory
                    ErrorCode.AFFILIATE_PROGRAM_NOT_FOUND -> ProgramNotFound
                    ErrorCode.AFFILIATE_PROGRAM_ALREADY_PARTICIPATING -> AlreadyParticipated
                    ErrorCode.AFFILIATE_EMAIL_NOT_ACCEPTED -> CheckoutAction
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is ParseError -> RemoteError("Response Body parsing failed, ${response.error}")
            is UnknownError -> RemoteError(response.error.message)
        }.also {
            // Refresh the cached participations after a successful change
            if (it is OtpResult.Success) {
                // As in fetchParticipation, the sync Result is ignored, so the returned outcome
                // reflects only the verification call.
                repository.sync()
            }
        }
    }

    override suspend fun fetchConfiguration(): ConfigurationResult {
        // Unlike the other calls, HTTP failures here are not matched by error code; the whole
        // error object is put into the RemoteError message.
        return when (val response = api.getProgramConfig()) {
            is ApiResult.Success -> {
                response.value.content.let { configurationDTO ->
                    val types = configurationDTO.enrollmentTypes.map {
                        // The when has no else branch and is used as a value, so adding a constant
                        // to OtpChannel stops this from compiling until it is mapped.
                        when (it) {
                            OtpChannel.EMAIL_OTP -> VerificationType.EMAIL_OTP
                            OtpChannel.NONE -> VerificationType.NONE
                        }
                    }
                    // Produces one VerificationType per channel in the same order, e.g.
                    // [EMAIL_OTP, NONE] becomes [EMAIL_OTP, NONE]. An empty channel list gives an
                    // empty configuration.
                    ConfigurationResult.Success(AffiliateProgramConfiguration(types))
                }
            }
            is NetworkError -> Network
            is HttpError -> RemoteError("Unhandled SSG error: ${response.error}")
            is ParseError -> RemoteError("Response Body parsing failed, ${response.error}")
            is UnknownError -> RemoteError(response.error.message)
        }
    }

    override suspend fun checkEligibility(): EligibilityResult {
        // Eligibility is judged only by whether a fresh sync succeeds, which also refreshes the
        // cached state. An IOException maps to Network; any other exception maps to RemoteError
        // with its message, which may be null.
        return when (val result = repository.sync()) {
            is Result.Success -> EligibilityResult.Success
            is Result.Failure -> when (result.exception) {
                is IOException -> Network
                else -> RemoteError(result.exception.message)
            }
        }
    }

    override suspend fun leaveProgram(programId: Int): LeaveResult {
        // Unlike fetchParticipation (leaving), a program the server cannot find here gives ProgramNotFound rather
        // than NotParticipating.
        return when (val response = api.participateInProgram(programId = programId)) {
            is ApiResult.Success -> LeaveResult.Success
            is ParseError -> RemoteError("Response Body parsing failed, ${response.error}")
            is HttpError -> {
                // Calls participateInProgram, so the success that triggers the sync below is a
                // join. A null or unmatched code becomes RemoteError.
                val ssgError = response.error?.let { findByCode(it.errorCode) }
                when (ssgError) {
                    ErrorCode.AFFILIATE_PROGRAM_NOT_FOUND -> ProgramNotFound
                    ErrorCode.AFFILIATE_PROGRAM_ALREADY_PARTICIPATING -> AlreadyParticipated
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is NetworkError -> Network
            is UnknownError -> RemoteError(response.error.message)
        }.also {
            // Refresh the cached participations after a successful change
            if (it is LeaveResult.Success) {
                // A failed refresh is ignored here too; LeaveResult.Success is returned
                // regardless.
                repository.sync()
            }
        }
    }
}
