/*
 * Drives the event products screen: it turns each emitted CartState into what the product list and
 * error view show, and turns user input into EventCartAction values pushed through the relay that
 * actionStream exposes. A Groupie Section inside a GroupAdapter holds the rows and shows a loading
 * placeholder whenever it is empty. Content builds one quantity row per product plus a footer, all
 * sharing one CartProductStore, and the footer's callback emits AddToCart. The NavigateToCart
 * effect is tracked first and then opens the cart.
 */
package app.binding5

import res.ids.widgets.UiLayoutIds as LayoutIds
import app.checkout2.EventProductsBinding
import app.adapter.ResourceAdapter
import app.catalog.accordion.AccordionFooterItem
import app.catalog.accordion.createQuantityItemForProduct
import app.checkout2.CartArgs
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleAndAnnounce
import app.ui4.CartProductStore
import com.xwray.groupie.GroupAdapter as ItemAdapter
import com.xwray.groupie.Section as ModelController
import com.xwray.groupie.viewbinding.GroupieViewHolder as Wrapper
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler as EmptyParams
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.DisposableContainer
import navigation2.SimpleNavOptions
import navigation2.findController
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Currency
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

internal class CartPresenter(
        private val binding: EventProductsBinding,
        private val disposableScope: DisposableContainer,
        private val analyticsTracker: Tracker,
        private val eventName: String,
        private val onDismiss: () -> Unit
    ) : Screen<CartState, EventCartAction, EventCartEffect> {

    /**
     * A PublishRelay keeps no value, so actions accepted before anyone subscribes to actionStream
     * are dropped.
     */
    private val actionRelay: Relay<EventCartAction> = PublishRelay.create()
    override fun actionStream(): Observable<EventCartAction> = actionRelay

    private val context = binding.root.context
    private val adapter = ModelController()
    /**
     * The Section is the adapter's only group, so its rows, or its placeholder when it has none,
     * make up the whole list.
     */
    private val concatAdapter = ItemAdapter<Wrapper<*>>().apply {
        // The loading layout is shown while the section has no items.
        adapter.setPlaceholder(ResourceAdapter(LayoutIds.loadingLayout))
        add(adapter)
    }

    init {
        binding.toolbar.setToolbarTitleAndAnnounce(eventName)
        // Closing is handed to the caller's onDismiss; the presenter does nothing else on close.
        binding.toolbar.setCloseNavigation { onDismiss() }

        binding.eventProductsList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = concatAdapter
        }
    }

    /**
     * The binder receives the state stream and returns the subscription, and every state it
     * delivers is rendered by onStateEmitted.
     */
    override fun getDisposer(): Function<Observable<CartState>, Disposable> = UiBinder.uiReaction {
        onStateEmitted(it)
    }

    /**
     * Built once at construction, so effectReaction returns the same binder on every call.
     */
    private val effectBinder = UiBinder.uiReaction<EventCartEffect> { onEffect(it) }

    override fun effectReaction(): Function<Observable<EventCartEffect>, Disposable> =
        effectBinder

    private fun onEffect(effect: EventCartEffect) {
        logger.debug { "effect: $effect" }
        when (effect) {
            EventCartEffect.NavigateToCart -> {
                analyticsTracker.trackEvent("BuyAddProductToCart")
                // findController can return null, and then nothing navigates although the event
                // has already been tracked.
                binding.root.findController()?.navigateWithDirections(CartArgs(), SimpleNavOptions(EmptyParams(), EmptyParams()))
            }
        }
    }

    private fun onStateEmitted(state: CartState) {
        // Loading and Content keep the list visible, while both error states hide it behind the
        // error view.
        when (state) {
            CartState.Loading -> showLoading()
            is CartState.Content -> showContent(state)
            CartState.NoProductsError -> showNoProductsError()
            is CartState.GenericError -> showGenericError()
        }
    }

    private fun showContent(contentState: CartState.Content) {
        binding.eventProductsList.visibility = View.VISIBLE
        binding.errorView.clear()

        // A new store for each Content state, shared by every product row and the footer, so
        // selections from an earlier Content state are not carried over.
        val shoppingList = CartProductStore()

        val productItems = contentState.products.map { product ->
            product.createQuantityItemForProduct(shoppingList, disposableScope, analyticsTracker)
        }

        // Footer item that sends the products selected in the list above to the cart.
        val currency = Currency.getInstance(contentState.products.first().price.currency)
        // The currency given to the footer comes from the first product's price alone.
        val shoppingListProductsFooter = AccordionFooterItem(
            shoppingList,
            currency,
            disposableScope
        ) {
            // The store is read when the footer fires, not when it is built, so the action carries
            // the selections made since.
            actionRelay.accept(EventCartAction.AddToCart(shoppingList.currentProducts()))
        }
        val items = mutableListOf<com.xwray.groupie.Group>()
        items.addAll(productItems)
        items.add(shoppingListProductsFooter)
        // Section.update diffs the new groups against the current ones, with the footer kept as
        // the last group.
        adapter.update(items)
    }

    /**
     * Retry only emits ReloadProducts; what appears next depends on the states that follow.
     */
    private fun showError(message: String) {
        binding.eventProductsList.visibility = View.GONE
        binding.errorView.show(
            context.getString(ResourceIds.eventProductsErrorTitle),
            message,
            context.getString(ResourceIds.retry)
        ) {
            actionRelay.accept(EventCartAction.ReloadProducts)
        }
    }

    private fun showGenericError() {
        // Generic and no-products errors share this layout and differ only in the message.
        showError(context.getString(ResourceIds.genericErrorMessage))
    }

    private fun showLoading() = with(binding) {
        errorView.clear()
        eventProductsList.visibility = View.VISIBLE

        // Emptying the Section brings back the loading placeholder set on it at construction.
        adapter.clear()
    }

    private fun showNoProductsError() = showError(context.getString(ResourceIds.noProductsMessage))
}
