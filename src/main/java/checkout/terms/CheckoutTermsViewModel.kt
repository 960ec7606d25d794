/*
 * On bind, reads the view's terms once, wraps them in a TermsState and passes that stream to the
 * view's disposer. It returns a disposable that the caller must clear.
 */
package checkout.terms

import app.mvi.UiBinder
import app.mvp.ViewPresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import state.TermsState

class CheckoutTermsViewModel : ViewPresenter<TermsState, CheckoutTermsView>() {
    override fun onCleared() {}

    override fun bindView(uiView: CheckoutTermsView): Disposable =
            CompositeDisposable().apply {
                add(UiBinder.applyUi(Observable.fromCallable(uiView::orderTerms)
                        .map { TermsState(it) }, uiView.disposer))
            }
}
