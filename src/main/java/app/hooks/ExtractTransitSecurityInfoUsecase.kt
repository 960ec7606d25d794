package app.hooks

import android.app.Application
import app.dorrono.DorronoService
import app.resources.AppColors
import app.resources.ResourceIds
import com.google.common.base.Optional
import provider2.GarviVio
import security.SecurityItemData
import security.SecurityItemData.SecurityItemType

class ExtractTransitSecurityInfoUsecase(
    private val application: Application,
    optionalDorronoService: Optional<DorronoService>
) {
    /**
     * Read once at construction, so later calls reuse this value.
     */
    private val dorronoService = optionalDorronoService.orNull()

    /**
     * Yields at most three entries in fixed order: DORRONO, web, phone. Each is added only when its
     * field is non-null. A provider with null transitSecurity yields an empty list.
     */
    fun buildSecurityItems(provider: GarviVio): List<SecurityItemData> {
        val securityEntries = mutableListOf<SecurityItemData>()
        // The DORRONO entry needs both a non-null service and an organization id. Without the
        // service, web and phone entries are still built.
        if (dorronoService != null) {
            provider.transitSecurity?.dorronoOrganizationId?.let { id ->
                securityEntries.add(
                    SecurityItemData.create(
                        provider.id,
                        provider.name,
                        application.getString(ResourceIds.transit_security_dorrono_title, provider.name),
                        application.getString(ResourceIds.transit_security_dorrono_description),
                        AppColors.dorronoIcon,
                        SecurityItemType.DorronoType(id.toInt())
                    )
                )
            }
        }
        provider.transitSecurity?.url?.let { url ->
            securityEntries.add(
                SecurityItemData.create(
                    provider.id,
                    provider.name,
                    application.getString(ResourceIds.transit_security_web_title),
                    application.getString(ResourceIds.transit_security_web_description, provider.name),
                    AppColors.webIcon,
                    SecurityItemType.WebLinkType(url)
                )
            )
        }
        provider.transitSecurity?.phone?.let { phone ->
            securityEntries.add(
                SecurityItemData.create(
                    provider.id,
                    provider.name,
                    application.getString(ResourceIds.transit_security_phone_title, provider.name),
                    application.getString(ResourceIds.transit_security_phone_description, provider.name),
                    AppColors.phoneIcon,
                    SecurityItemType.PhoneType(phone)
                )
            )
        }

        return securityEntries
    }
}
