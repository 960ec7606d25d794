package app.mvi

import io.reactivex.disposables.CompositeDisposable

/**
 * [uiReactionOf] with the per-event container as the callback's receiver (ticket details sections): it is cleared
 * before every new event.
 */
fun <T> uiCompose(uiAction: CompositeDisposable.(T) -> Unit) = uiReactionOf(uiAction)
