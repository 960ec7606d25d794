/*
 * Sign-up events: Started, four Finished outcomes and Reset, which sits outside Finished, so
 * matching on Finished excludes it.
 */
package app.auth2

sealed class SignUpEvent {
  object Started : SignUpEvent()

  sealed class Finished : SignUpEvent() {
    object Cancelled : Finished()
    object Confirmed : Finished()
    object Failed : Finished()
    object Pending : Finished()
  }

  object Reset : SignUpEvent()
}
