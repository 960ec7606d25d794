/*
 * Turns the view's pin text stream into PinUiModel values. Each text is logged by length, and any
 * text not exactly four characters long is dropped. Complete pins go through pinTransformer, and
 * applyUi hands the results to the view's disposer. The CompositeDisposable returned by bindView
 * is owned by the caller, which in PinFragment adds it to its own disposables.
 */
package app.pin3

import app.mvi.UiBinder
import app.mvp.ViewPresenter
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import pin.ui.PinUiModel

open class PinViewModel : ViewPresenter<PinUiModel, PinView>() {

    /**
     * Nothing is held here to release; the subscription lives in the disposable that bindView
     * returns.
     */
    override fun onCleared() { }

    override fun bindView(view: PinView): Disposable =
        CompositeDisposable().apply {
            add(
                UiBinder.applyUi(
                    view.pinTextStream
                        .doOnNext { PinMainThread.executor.debug { "pinTextChanged length=${it.length}" } }
                        .filter { isValidPinLength(it) }
                        .compose(pinTransformer(view)),
                    view.disposer
                )
            )
        }

    /**
     * Only length 4 passes: "123" and "12345" are both dropped, as is the "" emitted when
     * showError clears the field.
     */
    private fun isValidPinLength(pinText: String): Boolean = pinText.length == 4

    /**
     * The default accepts every complete pin and hands it on; subclasses override this to do the
     * real check.
     */
    protected open fun pinTransformer(view: PinView): ObservableTransformer<String, PinUiModel> =
        ObservableTransformer { upstream ->
            upstream.flatMap { pin ->
                Observable.just(
                    PinUiModel(
                        pin = pin,
                        isSuccess = true
                    )
                )
            }
        }

    companion object

}
