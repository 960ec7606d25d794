/*
 * Describes one on-demand agreement as the API returns it: display names, optional image URLs, a
 * terms link, the creation time and the latest response.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
public data class OnDemandAgreementDTO(
    val id: Long,
    val agencyDisplayName: String,
    val providerDisplayName: String,
    val serviceDisplayName: String,
    val serviceImageUrl: String?,
    val providerImageUrl: String?,
    val termsUrl: String,
    val latestResponse: AgreementResponse,
    val createdAt: Date,

) {
    /**
     * Moshi reads these constants by their declared names.
     */
    @JsonClass(generateAdapter = false)
    public enum class AgreementResponse {
        ACCEPTED,
        DECLINED,
        NOT_RESPONDED,
    }
}
