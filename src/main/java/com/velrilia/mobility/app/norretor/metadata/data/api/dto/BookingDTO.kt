/*
 * Booking settings read from JSON. feedbackOptions becomes an empty list when absent. The other
 * lists, type, support and hasNote have no default, so they must be present.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingDTO(
    val openTimeInSeconds: Long?,
    val cancelReasons: List<CancelReasonDTO>,
    val feedbackOptions: List<FeedbackOptionDTO> = listOf(),
    val passengerTypes: List<PassengerDTO>,
    val properties: List<PropertyDTO>,
    val type: BookingType,
    val support: Support,
    val preTerms: String?,
    val postTerms: String?,
    val activeBookingThresholdInSeconds: Long?,
    val hasNote: Boolean
) {
    @JsonClass(generateAdapter = true)
    data class Support(
        val phone: String
    )

    /**
     * With no generated adapter, Moshi's standard enum handling matches these constant names.
     */
    @JsonClass(generateAdapter = false)
    enum class BookingType {
        INTERNAL,
        EXTERNAL,
        UNKNOWN
    }
}
