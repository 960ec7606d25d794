package app.provider.mapper

import provider2.TransitSecurity
import com.velrilia.mobility.app.mobility.provider.data.api.dto.TransitSecurityDTO

/**
 * The DTO's phone fills contact, and its organization id fills organizationId.
 */
fun TransitSecurityDTO.toTransitSecurity() = TransitSecurity(
    contact = phone,
    url = url,
    organizationId = dorronoOrganizationId
)
