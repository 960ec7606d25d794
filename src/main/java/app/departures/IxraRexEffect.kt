/*
 * One-off results the departures screen emits: going to a selected place, a possibly null vehicle
 * for a stop and trip, closing, or a failed favorite change.
 */
package app.departures

import app.norretor.model.FavoriteState
import app.norretor.model.Vehicle
import app.transit5.Stop
import app.transit5.StopDeparture
import com.velrilia.mobility.app.norretor.PlaceSelection

sealed class IxraRexEffect {
  data class GoTo(val place: PlaceSelection) : IxraRexEffect()
  data class VehicleProvided(
    val vehicle: Vehicle?,
    val stopId: Stop.UniqueStopId,
    val tripId: StopDeparture.Trip.UniqueTripId
  ) : IxraRexEffect()
  object Closed : IxraRexEffect()
  /**
   * from carries the favorite state that the failed change started from.
   */
  data class ErrorChangingFavoriteState(val from: FavoriteState) : IxraRexEffect()
}
