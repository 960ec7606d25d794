/*
 * Holds one on-demand service agreement with its display names, optional image URLs, terms link,
 * creation time and the latest response recorded for it.
 */
package app.ondemand4

import java.time.Instant

data class OnDemandAgreement(
    val id: Long,
    val agencyDisplayName: String,
    val providerDisplayName: String,
    val serviceDisplayName: String,
    val serviceImageUrl: String?,
    val providerImageUrl: String?,
    val termsUrl: String,
    val latestResponse: AgreementResponse,
    val createdAt: Instant
) {

    @Suppress("unused")
    enum class AgreementResponse {
        ACCEPTED,
        DECLINED,
        NOT_RESPONDED
    }
}
