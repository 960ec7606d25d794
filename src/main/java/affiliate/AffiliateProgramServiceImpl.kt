package affiliate

import account.affiliate2.AffiliateProgramApi
import account.affiliate2.toAffiliateParticipation
import account.affiliate2.toAffiliateProgram
import app.annotations.ApiResult
import app.annotations.HttpError
import app.annotations.NetworkError
import app.annotations.ParseError
import app.annotations.UnknownError
import app.cache.SuspendRepository
import app.cache.asSuspendRepository
import app.error.codes.ErrorCode
import app.error.codes.ErrorCodeLookup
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

class AffiliateProgramServiceImpl(
    private val api: AffiliateProgramApi,
) : AffiliateRepository {

    private fun fetchParticipations(email: String): Single<Result<List<AffiliateProgramParticipation>>> =
        rxSingle(Dispatchers.IO) {
            // rxSingle runs the suspend API call on Dispatchers.IO and exposes it as the Single
            // that the repository loader returns.
            when (val programs = api.getAffiliatePrograms(email = email).toResult(lazyService)) {
                is Result.Success -> {
                    // Entries that toAffiliateParticipation maps to null are dropped, so the list
                    // can be shorter than the response content, or empty.
                    Result.Success(
                        value = programs.value.content
                            .mapNotNull { toAffiliateParticipation(it) },
                    )
                }
                is Result.Failure -> Result.Failure(programs.exception)
            }
        }

    /**
     * The value the repository hands to the lambda is passed on as the email for
     * fetchParticipations.
     */
    private val repository: SuspendRepository<List<AffiliateProgramParticipation>> =
        createRepository(lazyService) { fetchParticipations(it) }.asSuspendRepository()

    override fun observeParticipations(): Flow<UiState<List<AffiliateProgramParticipation>>> {
        return repository.state
    }

    override suspend fun leaveProgram(programId: Int): LeaveResult {
        return when (val response = api.deleteParticipation(programId = programId)) {
            is ApiResult.ApiResultSuccess -> {
                LeaveResult.LeaveSuccess
            }
            is NetworkError -> Network
            is HttpError -> {
                // A missing error body gives a null ssgError. Like any code not matched below, it
                // falls through to RemoteError, and the message then reads "null".
                val ssgError = response.error?.let { ErrorCodeLookup.findByCode(it.errorCode) }
                when (ssgError) {
                    // A program the server cannot find maps to NotParticipating rather than a
                    // generic RemoteError.
                    ErrorCode.AFFILIATE_PROGRAM_NOT_FOUND -> NotParticipating
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is ParseError -> RemoteError("Response Body parsing failed, ${response.body}")
            is UnknownError -> RemoteError(response.exception.message)
        }.also {
            // Refresh the cached participations after a successful change
            if (it is LeaveResult.LeaveSuccess) {
                // The sync runs only after LeaveSuccess, and its own Result is discarded, so a
                // failed refresh never changes the returned value.
                repository.sync()
            }
        }
    }

    override suspend fun getAvailableAffiliatePrograms(email: String): ProgramsResult {
        return when (val response = api.getParticipationsByEmail(email = email)) {
            is ApiResult.ApiResultSuccess -> {
                // Programs that toAffiliateProgram maps to null are left out of ProgramsSuccess.
                ProgramsResult.ProgramsSuccess(
                    response.data.content
                        .mapNotNull { toAffiliateProgram(it) },
                )
            }
            is NetworkError -> Network
            is HttpError -> {
                val ssgError = response.error?.let { ErrorCodeLookup.findByCode(it.errorCode) }
                when (ssgError) {
                    // Only AFFILIATE_EMAIL_INVALID gets its own result; every other or missing
                    // code becomes RemoteError.
                    ErrorCode.AFFILIATE_EMAIL_INVALID -> EmailInvalid
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is ParseError -> RemoteError("Response Body parsing failed, ${response.body}")
            is UnknownError -> RemoteError(response.exception.message)
        }
    }

    override suspend fun requestParticipationOtp(
        programId: Int,
        email: String,
    ): EnrollResult {
        return when (
            val response = api.requestParticipationOtp(
                programId = programId,
                body = RequestProgramParticipationDTO(email = email),
            )
        ) {
            is ApiResult.ApiResultSuccess -> {
                EnrollResult.EnrollSuccess
            }
            is NetworkError -> Network
            is HttpError -> {
                val ssgError = response.error?.let { ErrorCodeLookup.findByCode(it.errorCode) }
                // Four codes get their own results here; any other code, or a null one, becomes
                // RemoteError.
                when (ssgError) {
                    ErrorCode.AFFILIATE_EMAIL_INVALID -> EmailVerificationView
                    ErrorCode.AFFILIATE_PROGRAM_NOT_FOUND -> ProgramNotFound
                    ErrorCode.AFFILIATE_PROGRAM_ALREADY_PARTICIPATING -> AlreadyParticipated
                    ErrorCode.AFFILIATE_EMAIL_NOT_ACCEPTED -> DebugLog
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is ParseError -> RemoteError("Response Body parsing failed, ${response.body}")
            is UnknownError -> RemoteError(response.exception.message)
        }
    }

    override suspend fun verifyParticipation(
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
            is ApiResult.ApiResultSuccess -> {
                OtpResult.OtpSuccess
            }
            is NetworkError -> Network
            is HttpError -> {
                val ssgError = response.error?.let { ErrorCodeLookup.findByCode(it.errorCode) }
                when (ssgError) {
                    ErrorCode.AFFILIATE_EMAIL_INVALID -> CheckoutEffect
                    ErrorCode.AFFILIATE_OTP_INVALID -> ModuleFactory
                    ErrorCode.AFFILIATE_PROGRAM_NOT_FOUND -> ProgramNotFound
                    ErrorCode.AFFILIATE_PROGRAM_ALREADY_PARTICIPATING -> AlreadyParticipated
                    ErrorCode.AFFILIATE_EMAIL_NOT_ACCEPTED -> CheckoutAction
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is ParseError -> RemoteError("Response Body parsing failed, ${response.body}")
            is UnknownError -> RemoteError(response.exception.message)
        }.also {
            // Refresh the cached participations after a successful change
            if (it is OtpResult.OtpSuccess) {
                // Refreshes only on OtpSuccess; the sync Result is ignored, so the caller still
                // sees OtpSuccess if the refresh fails.
                repository.sync()
            }
        }
    }

    override suspend fun getAffiliateProgramConfiguration(): ConfigurationResult {
        // Unlike the other calls, HTTP errors here are not looked up by code; the raw error object
        // is put into the RemoteError message.
        return when (val response = api.getProgramConfig()) {
            is ApiResult.ApiResultSuccess -> {
                response.data.content.let { configurationDTO ->
                    val types = configurationDTO.enrollmentVerificationTypes.map {
                        // This when has no else branch, so a new OtpChannel value will not compile
                        // here until it is mapped to a VerificationType.
                        when (it) {
                            OtpChannel.EMAIL_OTP -> VerificationType.EMAIL_OTP
                            OtpChannel.NONE -> VerificationType.NONE
                        }
                    }
                    ConfigurationResult.ConfigurationSuccess(AffiliateProgramConfiguration(types))
                }
            }
            is NetworkError -> Network
            is HttpError -> RemoteError("Unhandled SSG error: ${response.error}")
            is ParseError -> RemoteError("Response Body parsing failed, ${response.body}")
            is UnknownError -> RemoteError(response.exception.message)
        }
    }

    override suspend fun syncParticipatedAffiliatePrograms(): EligibilityResult {
        // The sync Result is returned to the caller here. An IOException reports Network, and any
        // other exception becomes RemoteError with that exception's message, which may be null.
        return when (val result = repository.sync()) {
            is Result.Success -> EligibilityResult.EligibilitySuccess
            is Result.Failure -> when (result.exception) {
                is IOException -> Network
                else -> RemoteError(result.exception.message)
            }
        }
    }

    override suspend fun participateInProgram(programId: Int): EnrollmentResult {
        // Unlike leaveProgram, a program the server cannot find here gives ProgramNotFound rather
        // than NotParticipating.
        return when (val response = api.participateInProgram(programId = programId)) {
            is ApiResult.ApiResultSuccess -> EnrollmentResult.EnrollmentSuccess
            is ParseError -> RemoteError("Response Body parsing failed, ${response.body}")
            is HttpError -> {
                val ssgError = response.error?.let { ErrorCodeLookup.findByCode(it.errorCode) }
                when (ssgError) {
                    ErrorCode.AFFILIATE_PROGRAM_NOT_FOUND -> ProgramNotFound
                    ErrorCode.AFFILIATE_PROGRAM_ALREADY_PARTICIPATING -> AlreadyParticipated
                    else -> RemoteError("Unhandled SSG error: $ssgError")
                }
            }
            is NetworkError -> Network
            is UnknownError -> RemoteError(response.exception.message)
        }.also {
            // Refresh the cached participations after a successful change
            if (it is EnrollmentResult.EnrollmentSuccess) {
                // As with leave and verify, the cached participations are refreshed only on
                // EnrollmentSuccess, and the sync outcome is not reported.
                repository.sync()
            }
        }
    }
}
