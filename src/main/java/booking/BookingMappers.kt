/*
 * Converts booking-options responses into booking configuration options. External options copy
 * their app and fallback URLs unchanged. Internal options keep only the possible passenger types
 * and properties whose ids the response lists. Their terms come from the transit-mode metadata
 * that matches the journey leg.
 */
package booking

import app.journey.JourneyLeg
import app.transit3.findEnrichedTransitMode
import app.transit4.EnrichedTransitMode
import booking2.BookingConfigurationOptions
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingOptionsResponseDTO

internal fun BookingOptionsResponseDTO.ExternalBookingOptions.toExternalBookingOption():
    BookingConfigurationOptions.ExternalBookingConfigurationOptions {
    return BookingConfigurationOptions.ExternalBookingConfigurationOptions(
        appUrl = appUrl,
        fallbackUrl = fallbackUrl
    )
}

internal fun BookingOptionsResponseDTO.InternalBookingOptions.toInternalBookingOptions(
    possibleBookingOptions: EnrichedTransitMode.BookingOptions,
    journeyLeg: JourneyLeg,
    metadataDto: MetadataResponseDTO
):
    BookingConfigurationOptions.InternalBookingConfigurationOptions {

    // Results keep the order of possibleBookingOptions, not the response's order, and response ids
    // with no matching entry are dropped. For example, possible ids [1, 2, 3] with response ids
    // [3, 1] give entries 1 and 3.
    val passengerProfileOptions = possibleBookingOptions.passengerTypes.filter {
        this.passengerTypeIds.contains(it.id)
    }

    // Properties are filtered the same way by propertyIds.
    val propertyOptions = possibleBookingOptions.properties.filter {
        this.propertyIds.contains(it.id)
    }

    // The lookup uses the leg's provider, agency and transit-mode type against the metadata. Its
    // bookingOptions supply the terms, which are null when it has none.
    val enrichedTransitMode =
        findEnrichedTransitMode(
            providerId = journeyLeg.providerId,
            agencyId = journeyLeg.agencyId,
            transitMode = journeyLeg.transitMode.type,
            metadataResponseDTO = metadataDto
        )

    // Missing agreement ids pass straight through from the response without filtering.
    return BookingConfigurationOptions.InternalBookingConfigurationOptions(
        passengerSpecs = passengerProfileOptions,
        propertySpecs = propertyOptions,
        missingAgreementIds = this.missingAgreements,
        termsAndConditions = enrichedTransitMode.bookingOptions?.preTerms
    )
}
