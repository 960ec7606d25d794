/*
 * Describes one past booking as it arrives in JSON, and asks Moshi for an adapter. Non-null
 * properties must be present in the payload, while nullable ones may be absent or null. PlaceDTO
 * pairs a coordinate with an optional name, and both origin and destination use it.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO
import java.util.Date

@JsonClass(generateAdapter = true)
data class HistoricalBookingDTO(
  val id: String,
  val transitMode: String,
  val agencyId: String,
  val providerId: String,
  val passengers: List<QuantityDTO>,
  val properties: List<QuantityDTO>?,
  val status: BookingResponseDTO.BookingStatus,
  val vehicle: BookingVehicleDTO?,
  val review: BookingReviewDTO?,
  val cancellationCause: BookingResponseDTO.CancellationCause?,
  val geometry: String,
  val startTime: Date,
  val endTime: Date?,
  val durationInSeconds: Long?,
  val origin: PlaceDTO,
  val destination: PlaceDTO,
  val note: String?
) {
  @JsonClass(generateAdapter = true)
  data class PlaceDTO(
    val location: CoordinateDTO,
    val name: String?
  )
}
