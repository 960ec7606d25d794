/*
 * Holds one trip as received from the API: its id, feed id, optional head sign, occupancy and
 * geometry, and its route. Equality, hashing and toString use exactly those six values. label is
 * derived from a UniqueId that is built lazily from feedId and id.
 */
package com.velrilia.mobility.app.norretor.trip.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import app.model.status.SeatAvailability
import app.norretor.model.Labeled
import app.norretor.model.UniqueId

@JsonClass(generateAdapter = true)
public class TripDTO(
  id: String,
  feedId: String,
  headSign: String?,
  occupancy: SeatAvailability?,
  geometry: String?,
  route: RouteDTO,
) : Labeled {
  public val id: String = id

  public val feedId: String = feedId

  public val headSign: String? = headSign

  public val occupancy: SeatAvailability? = occupancy

  public val geometry: String? = geometry

  /**
   * Reading label forces description, so the first read of label builds the UniqueId.
   */
  public override val label: String
    get() = description.value

  public val route: RouteDTO = route

  /**
   * PUBLICATION lets several threads compute the value at the same time, but only the first result
   * is stored. description is not part of equals or hashCode.
   */
  public val description: UniqueId by lazy(LazyThreadSafetyMode.PUBLICATION) {
      UniqueId(feedId, this.id)
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TripDTO) return false
    if (id != other.id) return false
    if (feedId != other.feedId) return false
    if (headSign != other.headSign) return false
    if (occupancy != other.occupancy) return false
    if (geometry != other.geometry) return false
    if (route != other.route) return false
    return true
  }

  /**
   * Combines the same six fields that equals compares, in the same order, with each null optional
   * field contributing 0, so equal trips always hash equal.
   */
  public override fun hashCode(): Int {
      var result = id.hashCode()
      result = 31 * result + feedId.hashCode()
      result = 31 * result + (headSign?.hashCode() ?: 0)
      result = 31 * result + (occupancy?.hashCode() ?: 0)
      result = 31 * result + (geometry?.hashCode() ?: 0)
      result = 31 * result + route.hashCode()
      return result
  }

  public override fun toString(): String = buildString {
      append("TripDTO(")
      append("id=" + id).append(", ")
      append("feedId=" + feedId).append(", ")
      append("headSign=" + headSign).append(", ")
      append("occupancy=" + occupancy).append(", ")
      append("geometry=" + geometry).append(", ")
      append("route=" + route)
      append(')')
  }
}
