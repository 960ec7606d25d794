/*
 * Converts the API-layer agreement DTO into the domain OnDemandAgreement, copying each field
 * directly except the response enum and the creation time.
 */
package app.ondemand.mapping

import app.ondemand4.OnDemandAgreement
import com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.OnDemandAgreementDTO

/**
 * Maps [OnDemandAgreementDTO] to [OnDemandAgreement].
 */
internal fun OnDemandAgreementDTO.toAgreement(): OnDemandAgreement {
    // latestResponse is matched by enum constant name, so valueOf throws IllegalArgumentException
    // if the DTO holds a constant the domain enum lacks.
    return OnDemandAgreement(
        id = id,
        agencyDisplayName = agencyDisplayName,
        providerDisplayName = providerDisplayName,
        serviceDisplayName = serviceDisplayName,
        serviceImageUrl = serviceImageUrl,
        providerImageUrl = providerImageUrl,
        termsUrl = termsUrl,
        latestResponse = OnDemandAgreement.AgreementResponse.valueOf(latestResponse.name),
        createdAt = createdAt.toInstant()
    )
}
