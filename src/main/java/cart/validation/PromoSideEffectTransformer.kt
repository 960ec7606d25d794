/*
 * Rx transformer that passes cart results through unchanged while, on each subscription, pushing
 * the stored promo request into the CartStore's actions. A one-item Observable emits the request,
 * doOnNext hands it to PromoConsumer, and ignoreElements keeps it out of the output, so the merged
 * stream emits only results and finishes once the results do.
 */
package cart.validation

import cart.validation.CartStore.CartAction
import cart.validation.CartStore.CartResult
import io.reactivex.Observable
import io.reactivex.ObservableSource

class PromoSideEffectTransformer(
        val promoEntry: CartAction.CartRequest<Any>,
    val repository: CartStore
) : (Observable<CartResult<*>>) -> ObservableSource<CartResult<*>> {

    override fun invoke(results: Observable<CartResult<*>>): ObservableSource<CartResult<*>> {
        val consumer = PromoConsumer(repository)
        return results
                .mergeWith(Observable.just(promoEntry)
                        .doOnNext(consumer)
                        .ignoreElements()
                        .toObservable())
    }

    private class PromoConsumer(
            private val repository: CartStore
    ) : (CartAction.CartRequest<Any>) -> Unit {

        fun emit(cartRequest: CartAction.CartRequest<Any>) {
            repository.actions.accept(cartRequest)
        }

        override fun invoke(request: CartAction.CartRequest<Any>) {
            emit(request)
        }
    }
}
