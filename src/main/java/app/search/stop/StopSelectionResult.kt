/*
 * Models the outcomes of picking a stop: a chosen stop, a failed favorite change, cancellation, or
 * errors such as dismissal or a missing stop.
 */
package app.search.stop

import app.transit5.Stop

sealed class StopSelectionResult {

  data class StopSelected(val stop: Stop) : StopSelectionResult()

  data class ErrorChangingFavoriteState(val stopId: Stop.UniqueStopId) : StopSelectionResult()

  object Cancelled : StopSelectionResult()

  sealed class StopSelectionError : StopSelectionResult() {

    object Dismissed : StopSelectionError()

    data class StopNotFound(val stopUniqueId: Stop.UniqueStopId) : StopSelectionResult()
  }
}
