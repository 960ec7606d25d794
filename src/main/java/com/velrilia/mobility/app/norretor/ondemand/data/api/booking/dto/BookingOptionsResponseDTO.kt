package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass

/**
 * Describes the parsable elements of a response for booking options.
 */
public sealed class BookingOptionsResponseDTO {

    /**
     * A bookable option in Maas.
     *
     * @property appUrl URL to 3rd party app.
     * @property fallbackUrl A uniform resource identifier (URI) that indicates the endpoint of
     * a network resource used as fallback.
     */
    @JsonClass(generateAdapter = true)
    public data class ExternalBookingOptions(
        val appUrl: String?,
        val fallbackUrl: String,
    ) : BookingOptionsResponseDTO()

    /**
     * A wrapper representing a bookable option in Maas.
     *
     * @property passengerTypeIds List of passenger type IDs.
     * @property propertyIds List of property IDs.
     * @property missingAgreements A list of items which the user hasn't yet agreed to.
     */
    @JsonClass(generateAdapter = true)
    public data class InternalBookingOptions(
        val passengerTypeIds: List<String>,
        val propertyIds: List<String>,
        val missingAgreements: List<Long>? = null,
    ) : BookingOptionsResponseDTO()

    /**
     * A response providing no bookable options.
     */
    public object EmptyBookingOptions : BookingOptionsResponseDTO()
}
