/*
 * Maps an OnDemandAgreement to its parcelable UI form by copying every field one to one, with no
 * formatting or defaults.
 */
package app.agreement

import app.ondemand4.OnDemandAgreement

fun OnDemandAgreement.toOnDemandAgreementUi() =
    OnDemandAgreementUi(
        id = id,
        agencyDisplayName = agencyDisplayName,
        providerDisplayName = providerDisplayName,
        serviceDisplayName = serviceDisplayName,
        serviceImageUrl = serviceImageUrl,
        providerImageUrl = providerImageUrl,
        termsUrl = termsUrl,
        latestResponse = latestResponse,
        createdAt = createdAt
    )
