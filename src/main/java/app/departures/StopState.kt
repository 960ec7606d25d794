package app.departures

import app.transit5.Stop

sealed class StopState {
  /**
   * Unlike the other states, each Failed instance is distinct and compares by identity.
   */
  class Failed : StopState()
  data class Content(val stop: Stop) : StopState()
  object Loading : StopState()
}
