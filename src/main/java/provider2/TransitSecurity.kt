package provider2

/**
 * Only phone is required; url and dorronoOrganizationId may both be null.
 */
data class TransitSecurity(
    val phone: String,
    val url: String?,
    val dorronoOrganizationId: Int?
)
