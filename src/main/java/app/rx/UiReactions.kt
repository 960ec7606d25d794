package app.rx

import app.mvi.UiBinder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** UI reactions whose block runs on the main thread with each value as its receiver (UiBinder.uiReaction). */
object UiReactions {
    fun <T> uiReaction(block: T.() -> Unit): Function<Observable<T>, Disposable> = UiBinder.uiReaction(Consumer<T> { it.block() })
}

/** Subscribes [reaction] to [observable] (UiBinder.applyUi). */
fun <T> connect(observable: Observable<T>, reaction: Function<Observable<T>, Disposable>): Disposable =
    UiBinder.applyUi(observable, reaction)
