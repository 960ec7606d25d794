/*
 * Reads the signed-in user id from a session state, or null when logged out.
 */
package app.account4

fun UserSession.SessionState.userId(): String? = (this as? UserSession.SessionState.LoggedIn)?.userId

fun UserSession.userId(): String? = state.userId()
