/*
 * Holds one user's answer to an agreement: the agreement id plus the chosen response.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AgreementUserResponse(
    val agreementId: Long,
    val response: OnDemandAgreementDTO.AgreementResponse,
)
