/*
 * Describes a vehicle record from the API. Its required fields are the vehicle's id, mode,
 * orientation and coordinate, plus nested stop, route and trip references that each pair an id
 * with a feedId. Its display fields are nullable.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.HexColor
import com.velrilia.app.base.utils.entity.CoordinateDTO

@JsonClass(generateAdapter = true)
data class VehicleDTO(
    val id: String,
    val transitMode: String,
    val orientation: Float,
    val coordinate: CoordinateDTO,
    val stop: StopId,
    val route: RouteId,
    val trip: TripId,
    val shortCode: String?,
    val symbolCode: String?,
    val headSign: String?,
    @HexColor val color: Int?,
    @HexColor val textColor: Int?,
    val iconUrl: String?
) {
  @JsonClass(generateAdapter = true)
  data class StopId(
      val id: String,
      val feedId: String
  )

  @JsonClass(generateAdapter = true)
  data class RouteId(
      val id: String,
      val feedId: String
  )

  @JsonClass(generateAdapter = true)
  data class TripId(
      val id: String,
      val feedId: String
  )
}
