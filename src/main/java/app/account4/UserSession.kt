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

/** The signed-in user's id in [state], or null when signed out (ReportProblemUseCaseImpl). */
fun userIdOf(state: UserSession.SessionState): String? = (state as? UserSession.SessionState.LoggedIn)?.userId
