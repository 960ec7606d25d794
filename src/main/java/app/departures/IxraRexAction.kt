/*
 * Sealed set of inputs to the stop departures screen: loading the stop or its departures, a
 * departure tap, going back, and favorite updates.
 */
package app.departures

import app.norretor.model.FavoriteState
import app.transit5.StopDeparture

sealed interface IxraRexAction {
  object LoadStop : IxraRexAction
  data class LoadIxraRex(val refresh: Boolean) : IxraRexAction
  data class StopDepartureClicked(val stopDeparture: StopDeparture) : IxraRexAction
  object Back : IxraRexAction

  data class UpdateFavoriteState(val favoriteOptions: FavoriteState.FavoriteOptions?) : IxraRexAction
}
