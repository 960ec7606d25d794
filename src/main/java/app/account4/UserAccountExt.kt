/*
 * Turns UserSession.stream states into work. The two Rx helpers return a Disposable that the
 * caller must dispose. The coroutine helper suspends until the stream ends or its coroutine is
 * cancelled.
 */
package app.account4

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

/**
 * Starts action on each LoggedOut state, and switchMap disposes the previous Completable.
 * onErrorComplete stops the whole subscription silently on any error.
 */
fun UserSession.subscribeToPinRequired(action: () -> Completable): Disposable =
    stream
        .ofType(UserSession.SessionState.LoggedOut::class.java)
        .switchMapCompletable { action() }
        .onErrorComplete()
        .subscribe()

/**
 * Starts action with each LoggedIn userId, and a new id disposes the prior Completable. Any error
 * ends the subscription without notice.
 */
fun UserSession.subscribeToUserId(action: (String) -> Completable): Disposable =
    stream
        .ofType(UserSession.SessionState.LoggedIn::class.java)
        .switchMapCompletable { action(it.userId) }
        .onErrorComplete()
        .subscribe()

// Runs the action for each logged-in user id, cancelling the previous run when a new id arrives.
suspend fun UserSession.repeatWhenUserAccountPresent(action: suspend (String) -> Unit): Unit =
    this
        .stream
        .asFlow()
        .filter { it is UserSession.SessionState.LoggedIn }
        .map { (it as UserSession.SessionState.LoggedIn).userId }
        .collectLatest(action)
