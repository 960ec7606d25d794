/*
 * Loads one event folder from the catalog and adds chosen products to the cart, using two action
 * flows that feed a reducer store. initialAction supplies LoadEvent, whose result becomes
 * EventLoaded and then Content or Error. AddToCart maps the products into cart items, calls
 * cart.add and emits a ShowMessage effect instead of any action.
 */
package cart.event

import app.checkout.mapping.BasketItemMapper
import app.checkout2.Cart
import description.ValueDescriber as ItemMapper
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import catalog2.CatalogFolder
import catalog2.CatalogProductWithQuantity
import catalog2.CatalogRepository3 as CatalogRepository
import catalog2.filterCatalog
import catalog2.findNodeById
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import retry2.Result

internal class AddToCartViewModel(
    private val eventService: CatalogRepository,
    private val eventId: Long,
    private val cart: Cart,
) : StateMachineViewModel<ViewState, CartAction, ViewEffect>() {

    /**
     * Converts each selected product with its quantity into the value that cart.add takes.
     */
    private val productMapper: ItemMapper<CatalogProductWithQuantity> = BasketItemMapper()

    // The cart properties are read, but no quantity limit is taken from them.
    private val maxQuantity: Int? by lazy {
        cart.properties
        null
    }

    override fun initialAction(): CartAction = CartAction.EventLoadAction.LoadEvent

    private val loadEvent: (Observable<CartAction>, () -> ViewState) -> Observable<out CartAction> =
        { actions, _ ->
            actions.ofType<CartAction.EventLoadAction.LoadEvent>()
                .switchMapSingle {
                    eventService.getEvents().map<Result<CatalogFolder>> { result ->
                        when (result) {
                            is Result.Success -> {
                                // The id is looked up after filterCatalog; a missing node and a
                                // node that is not a folder both become Failure.
                                val event = result.value.filterCatalog().content.findNodeById(eventId)
                                if (event is CatalogFolder) {
                                    Result.Success(event)
                                } else {
                                    Result.Failure(
                                        IllegalArgumentException("Could not find event CatalogFolder with ID $eventId"),
                                    )
                                }
                            }
                            is Result.Failure -> Result.Failure(result.exception)
                        }
                    }
                }
                .map { CartAction.EventLoadAction.EventLoaded(it) }
        }

    private val addToCart: (Observable<CartAction>, () -> ViewState) -> Observable<out CartAction> =
        { actions, _ ->
            actions.ofType<CartAction.AddToCart>()
                .switchMapSingle { action ->
                    cart.add(*action.entries.map { productMapper.describe(it) }.toTypedArray())
                }
                .doOnNext { effects.accept(ViewEffect.ShowMessage) }
                .ignoreElements()
                .toObservable<CartAction>()
        }

    private val store: ReducerStore<ViewState, CartAction> =
        object : ReducerStore<ViewState, CartAction>({ ViewState.Loading }, loadEvent, addToCart) {
            override fun reducer(state: ViewState, action: CartAction): ViewState =
                when (action) {
                    is CartAction.AddToCart, CartAction.EventLoadAction.LoadEvent -> state
                    is CartAction.EventLoadAction.EventLoaded -> when (val result = action.result) {
                        is Result.Success -> ViewState.Content(
                            event = result.value,
                            maxQuantity = maxQuantity,
                        )
                        is Result.Failure -> ViewState.Error("Could not load event with id $eventId")
                    }
                }
        }

    override fun stateFlow() = store
}
