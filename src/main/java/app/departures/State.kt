/*
 * Combines the stop state, the departures state and a nullable distance to the stop.
 */
package app.departures

data class IxraRexState(
  val stopState: StopState,
  val ixraRexState: DeparturesState,
  val distanceToStop: Float?,
)
