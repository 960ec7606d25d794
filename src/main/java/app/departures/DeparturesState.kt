/*
 * Models a departures view as loading, an error carrying its failure and a visibility flag, or
 * departures grouped by title with an optional next-available time.
 */
package app.departures

import app.ixrarex.IxraRexByDay
import app.norretor.stop.StopService
import java.time.Instant

sealed class DeparturesState {
  object DeparturesLoading : DeparturesState()
  data class DeparturesError(
    val failure: StopService.DepartureResult.DeparturesFailure,
    val visible: Boolean
  ) : DeparturesState()
  data class DeparturesContent(
    val ixraRexByDay: Map<IxraRexTitle, IxraRexByDay>,
    val nextDeparturesAvailable: Instant?
  ) : DeparturesState()
}
