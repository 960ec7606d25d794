package app.departures

import app.transit5.Stop

sealed class StopState {
  /**
   * Unlike the other states, each StopLoading instance is distinct and compares by identity.
   */
  class StopLoading : StopState()
  data class Content(val stop: Stop) : StopState()
  object StopIdle : StopState()
}
