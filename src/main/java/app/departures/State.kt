package app.departures

/**
 * distanceToStop is nullable. Data class equality compares all three fields.
 */
data class State(
  val stopState: StopState,
  val ixraRexState: DeparturesState,
  val distanceToStop: Float?,
)
