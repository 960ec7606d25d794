/*
 * View contract adding a stream of created checkout states to CheckoutView.
 */
package checkout.order

import io.reactivex.Observable

interface CheckoutStateView : CheckoutView {
  fun stateStream(): Observable<CheckoutState.Created>
}
