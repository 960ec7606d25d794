/*
 * A coordinate with an optional name; equality and hashing use both, so the same coordinate under
 * a different or missing name counts as another location.
 */
package app.journey.model

import app.model.Coordinate

public class PlannedLocation(
  public val latLng: Coordinate,
  public val name: String?,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PlannedLocation) return false
    if (latLng != other.latLng) return false
    if (name != other.name) return false

    return true
  }

  override fun hashCode(): Int {
    var result = latLng.hashCode()
    result = 31 * result + (name?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String = "PlannedLocation(" +
    "latLng=$latLng, " +
    "name=$name" +
    ")"
}
