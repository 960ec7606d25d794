package app.provider.mapper

import provider2.TransitSecurity
import com.velrilia.mobility.app.mobility.provider.data.api.dto.TransitSecurityDTO

/**
 * Fields keep their names.
 */
fun TransitSecurityDTO.toTransitSecurity() = TransitSecurity(
    phone = phone,
    url = url,
    dorronoOrganizationId = dorronoOrganizationId
)
