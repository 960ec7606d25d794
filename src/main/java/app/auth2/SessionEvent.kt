/*
 * Session lifecycle events: one start event and four reasons a session stopped, grouped under
 * Stopped.
 */
package app.auth2

sealed class SessionEvent {
  object Started : SessionEvent()

  sealed class Stopped : SessionEvent() {
    object Expired : Stopped()
    object Logout : Stopped()
    object Revoked : Stopped()
    object Timeout : Stopped()
  }
}
