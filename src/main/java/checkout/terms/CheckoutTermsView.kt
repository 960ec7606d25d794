/*
 * Supplies the order terms that the view model turns into a TermsState.
 */
package checkout.terms

import app.checkout2.Terms
import app.mvp.SingleBinder
import state.TermsState

interface CheckoutTermsView : SingleBinder<TermsState> {
    val orderTerms: List<Terms>
}
