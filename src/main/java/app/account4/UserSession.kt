package app.account4

import io.reactivex.Observable

/**
 * A session is either logged out or present with exactly one user ID.
 */
interface UserSession {
    sealed class SessionState {
        object LoggedOut : SessionState()
        data class LoggedIn(val userId: String) : SessionState()
    }

    val stream: Observable<SessionState>
    val state: SessionState
}
