/*
 * Describes a booking as read from JSON: required ids, passenger and property quantities, status
 * and journey legs, plus optional phone number, vehicle, driver, review, cancellation cause and
 * note. Moshi code generation builds its adapter, and the two nested enums are read through
 * Moshi's built-in enum handling.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyLegDTO

@JsonClass(generateAdapter = true)
data class BookingResponseDTO(
    val id: String,
    val journeyId: String,
    val passengers: List<QuantityDTO>,
    val properties: List<QuantityDTO>,
    val status: BookingStatus,
    val phoneNumber: String?,
    val legs: List<JourneyLegDTO>,
    val vehicle: BookingVehicleDTO?,
    val driver: BookingDriverDTO?,
    val review: BookingReviewDTO?,
    val cancellationCause: CancellationCause?,
    val note: String?
) {
    /**
     * Scans legs in order and returns the first leg whose id equals this booking's own id; first
     * throws NoSuchElementException when no leg matches, an empty legs list included.
     */
    fun findLegById(): JourneyLegDTO {
        return legs.first { it.id == id }
    }

    @JsonClass(generateAdapter = false)
    enum class BookingStatus {
        PROCESSING,
        ACCEPTED,
        IN_PROGRESS,
        ARRIVING,
        COMPLETED,
        CANCELLED,
        UNKNOWN
    }

    @JsonClass(generateAdapter = false)
    enum class CancellationCause {
        NO_DRIVERS_AVAILABLE,
        NO_SHOW,
        ADMIN_CANCELLED,
        DRIVER_CANCELLED,
        RIDER_CANCELLED,
        OTHER,
        UNKNOWN
    }
}
