/*
 * Holds the login state in a relay seeded with the constructor state, and exposes it both as a
 * current snapshot and as a stream that drops repeats. Storing a user id moves the state to
 * LoggedIn, and clearing moves it to LoggedOut.
 */
package app.account4

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class UserSessionStore(private val initialMemoizedState: UserSession.SessionState) : UserSession, UserIdStore {

    private val stateRelay = BehaviorRelay.createDefault(initialMemoizedState)

    private val currentState: UserSession.SessionState
        get() = stateRelay.value ?: initialMemoizedState

    override val state: UserSession.SessionState
        get() = currentState

    /**
     * Repeats are judged by data-class equality, so storing the same id again pushes an equal
     * LoggedIn that subscribers never see.
     */
    override val stream: Observable<UserSession.SessionState>
        get() = stateRelay.distinctUntilChanged()

    override fun storeUserId(userId: String) {
        val newState = when (val curState = currentState) {
            is UserSession.SessionState.LoggedIn -> {
                // Switching from one id to another first emits LoggedOut through clear, so
                // subscribers see a sign-out before the new LoggedIn.
                if (curState.userId != userId) {
                    // Reset any previous state when the user ID changes.
                    clear()
                }
                UserSession.SessionState.LoggedIn(userId)
            }
            UserSession.SessionState.LoggedOut -> UserSession.SessionState.LoggedIn(userId)
        }
        stateRelay.accept(newState)
    }

    override fun clear() {
        val newState = when (currentState) {
            is UserSession.SessionState.LoggedIn -> UserSession.SessionState.LoggedOut
            is UserSession.SessionState.LoggedOut -> UserSession.SessionState.LoggedOut
        }
        // Pushes only on a real transition, so clearing while already LoggedOut emits nothing.
        if (currentState != newState) stateRelay.accept(newState)
    }
}
