package app.mvi

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/**
 * Hands the stream to a reaction made by UiBinder.uiReaction (cart/toolbar/CartMenuItemToolbarBinder,
 * email/EmailVerificationPresenter).
 */
infix fun <T> Observable<T>.applyUi(uiFunc: Function<Observable<T>, Disposable>): Disposable =
    UiBinder.applyUi(this, uiFunc)
