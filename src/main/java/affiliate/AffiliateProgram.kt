package affiliate

import java.time.Instant

data class AffiliateProgram(
    val id: Int,
    val providerId: Int?,
    val type: AffiliateProgramType,
    val name: String,
    val contactNumber: String?,
    val validity: Validity?,
    val enrollmentVerificationType: VerificationType
) {
    enum class AffiliateProgramType { SELF_DISCOUNT, SELF_PASS }

    /**
     * Both instants are required; a program without a period has a null validity.
     */
    data class Validity(
        val startDate: Instant,
        val endDate: Instant
    )
}
