/*
 * Declares suspend calls to fetch, enroll in, verify, observe and leave affiliate programs, each
 * returning its own sealed result type. Every result interface declares only Success itself.
 * Failure cases such as Network, RemoteError, AlreadyParticipated and ProgramNotFound are objects
 * in this package that implement several of these interfaces at once, so callers branch on each
 * call's result with when.
 */
package affiliate

import app.state.UiState
import kotlinx.coroutines.flow.Flow

interface AffiliateRepository {
    sealed interface ProgramsResult {
        data class Success(val programs: List<AffiliateProgram>) : ProgramsResult
    }

    sealed interface ConfigurationResult {
        data class Success(val configuration: AffiliateProgramConfiguration) : ConfigurationResult
    }

    sealed interface EligibilityResult {
        /**
         * Network and RemoteError implement this, so a failed eligibility check arrives as a
         * rejection rather than a separate error kind.
         */
        sealed interface EligibilityRejection : EligibilityResult

        data object Success : EligibilityResult
    }

    sealed interface EnrollmentResult {
        data object Success : EnrollmentResult
    }

    sealed interface EnrollResult {
        data object Success : EnrollResult
    }

    suspend fun fetchParticipation(programId: Int): EnrollmentResult

    suspend fun fetchProgram(email: String?): ProgramsResult

    fun observeParticipations(): Flow<UiState<List<AffiliateProgramParticipation>>>

    suspend fun enroll(programId: Int, email: String): EnrollResult

    sealed interface OtpResult {
        data object Success : OtpResult
    }

    suspend fun verifyOtp(
        programId: Int,
        email: String,
        otp: String
    ): OtpResult

    sealed interface LeaveResult {
        data object Success : LeaveResult
    }

    suspend fun fetchConfiguration(): ConfigurationResult

    suspend fun checkEligibility(): EligibilityResult

    suspend fun leaveProgram(programId: Int): LeaveResult
}
