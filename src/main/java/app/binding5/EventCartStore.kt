/*
 * Runs the event product screen as a state machine. Actions pass through three epics and a reducer
 * held in a ReducerStore, which starts in Loading with LoadProducts as the initial action.
 * LoadProducts fetches the event's products and feeds back ProductsLoaded, which the reducer turns
 * into a content or error state. AddToCart adds the chosen entries to the cart and emits
 * NavigateToCart without feeding any action back.
 */
package app.binding5

import app.catalog.mapper.mapProduct
import app.catalog.validation.CatalogApi
import description.ValueDescriber
import app.checkout.mapping.BasketItemMapper
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import catalog2.CatalogProduct
import catalog2.CatalogProductWithQuantity
import app.checkout2.Cart
import io.reactivex.Observable
import retry2.Result
import retry2.mapToResult

class EventCartStore(
    private val eventId: Long,
    private val cart: Cart,
    private val catalogApi: CatalogApi
) : StateMachineViewModel<CartState, EventCartAction, EventCartEffect>() {

    override fun initialAction(): EventCartAction? = EventCartAction.ProductsAction.LoadProducts

    private val valueDescriber: ValueDescriber<CatalogProductWithQuantity> = BasketItemMapper()

    /**
     * With switchMapSingle, a newer LoadProducts discards the pending fetch, so only the latest
     * result becomes ProductsLoaded. The fetch runs on the io scheduler, and each fetched item is
     * mapped to a CatalogProduct.
     */
    private val loadProductsEpic: (Observable<EventCartAction>, () -> CartState) -> Observable<out EventCartAction> = { actions, _ ->
        actions.ofType(EventCartAction.ProductsAction.LoadProducts::class.java)
            .switchMapSingle {
                catalogApi.fetchEventProducts(eventId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).mapToResult()
                    .map<Result<List<CatalogProduct>>> { result ->
                        when (result) {
                            is Result.Success -> Result.Success(result.value.content.map { it.mapProduct() })
                            is Result.Failure -> Result.Failure(result.exception)
                        }
                    }
            }
            .map { EventCartAction.ProductsAction.ProductsLoaded(it) }
    }

    /**
     * A reload is turned into LoadProducts, so one epic owns the fetching. The reducer therefore
     * sees Loading twice: once for ReloadProducts and once for the LoadProducts it produces.
     */
    private val reloadProductsEpic: (Observable<EventCartAction>, () -> CartState) -> Observable<out EventCartAction> = { actions, _ ->
        actions.ofType(EventCartAction.ReloadProducts::class.java).map { EventCartAction.ProductsAction.LoadProducts }
    }

    /**
     * Each entry is turned into a cart item by valueDescriber before it is added. NavigateToCart
     * fires once per completed add, and ignoreElements keeps this epic from emitting actions into
     * the store.
     */
    private val addToCartEpic: (Observable<EventCartAction>, () -> CartState) -> Observable<out EventCartAction> = { actions, _ ->
        actions.ofType(EventCartAction.AddToCart::class.java)
            .switchMapSingle { addToCart -> cart.add(*addToCart.entries.map { valueDescriber.describe(it) }.toTypedArray()) }
            .doOnNext { effects.accept(EventCartEffect.NavigateToCart) }
            .ignoreElements()
            .toObservable<EventCartAction>()
    }

    private val store: ReducerStore<CartState, EventCartAction> =
        EventCartReducer({ CartState.Loading }, arrayOf(loadProductsEpic, reloadProductsEpic, addToCartEpic))

    override fun stateFlow() = store

    private class EventCartReducer(
        stateEmitter: () -> CartState,
        epics: Array<(Observable<EventCartAction>, () -> CartState) -> Observable<out EventCartAction>>,
    ) : ReducerStore<CartState, EventCartAction>(
        stateEmitter,
        *epics
    ) {
        /**
         * A successful empty list gives NoProductsError, while a list of two products gives
         * Content holding those two. Any Failure gives GenericError. AddToCart leaves the state
         * unchanged, because its work happens in the epic.
         */
        override fun reducer(state: CartState, action: EventCartAction): CartState = when (action) {
            is EventCartAction.ProductsAction.LoadProducts -> CartState.Loading
            is EventCartAction.ReloadProducts -> CartState.Loading
            is EventCartAction.ProductsAction.ProductsLoaded -> when (action.output) {
                is Result.Success -> if (action.output.value.isEmpty()) CartState.NoProductsError else CartState.Content(action.output.value)
                is Result.Failure -> CartState.GenericError
            }
            is EventCartAction.AddToCart -> state
        }
    }
}
