package affiliate

import java.time.Instant

/**
 * Dates and email are nullable, so callers must handle each being absent.
 */
data class AffiliateProgramParticipation(
    val program: AffiliateProgram,
    val startDate: Instant?,
    val endDate: Instant?,
    val email: String?,
)
