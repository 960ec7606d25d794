package state

import app.checkout2.Terms

/** What the checkout terms screen (checkout/terms/CheckoutTermsController) shows: the order's terms. */
data class TermsState(val terms: List<Terms>)
