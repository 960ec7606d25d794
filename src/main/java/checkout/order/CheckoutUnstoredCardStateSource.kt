/*
 * Lets a view model observe the created checkout states that a step emits.
 */
package checkout.order

import io.reactivex.Observable

interface CheckoutUnstoredCardStateSource : CheckoutUnstoredCardViewModelContract {
    fun stateStream(): Observable<CheckoutState.Created>
}
