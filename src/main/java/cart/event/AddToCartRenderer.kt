/*
 * Shows an event as an image, a title and one quantity row per catalog item, followed by a
 * checkout footer, and turns checkout into an AddToCart action. States arrive through getDisposer
 * and effects through effectReaction, while actionStream hands out what the footer emits. Each
 * Content state rebuilds the list around a new CartProductStore.
 */
package cart.event

import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ResourceAdapter
import app.catalog.accordion.AccordionFooterItem
import app.catalog.accordion.createQuantityItem
import app.checkout2.CartArgs
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui4.CartProductStore
import app.ui4.preferredCurrency
import cards.ImageListItem
import cards.TitleDescriptionListItem
import cart.R
import catalog2.CatalogItem
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.xwray.groupie.GroupAdapter as ItemAdapter
import com.xwray.groupie.Section as ModelController
import com.xwray.groupie.viewbinding.GroupieViewHolder as Wrapper
import databinding.AddToCartBinding
import design.AppColors
import io.reactivex.Observable
import io.reactivex.internal.disposables.DisposableContainer
import navigation2.findController

internal class AddToCartRenderer(
    private val binding: AddToCartBinding,
    private val disposableScope: DisposableContainer,
    private val analyticsTracker: Tracker,
    private val close: () -> Unit,
) : Screen<ViewState, CartAction, ViewEffect> {

    /**
     * Section that every render clears or updates; it starts with only an empty-list placeholder.
     */
    private val adapter = ModelController().apply {
        add(ResourceAdapter(R.layout.empty_list_simple))
    }

    init {
        with(binding) {
            toolbar.setTitle(ResourceIds.title_add_to_cart)
            toolbar.setNavigationIcon(AppColors.navigationIcon)
            toolbar.setNavigationOnClickListener { close() }

            with(recyclerView) {
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
            }
        }
    }

    /**
     * Exposed only as a plain Observable, so subscribers cannot push actions into it.
     */
    private val actionRelay: Relay<CartAction> = PublishRelay.create()
    private val actions: Observable<CartAction> = actionRelay
    private val concatAdapter = ItemAdapter<Wrapper<*>>().apply { add(adapter) }
    private val effectConsumer = UiBinder.uiReaction<ViewEffect> { effect ->
        logger.debug { "effect: $effect" }
        when (effect) {
            ViewEffect.ShowMessage -> {
                // If no controller is found for the root view, the effect does nothing.
                binding.root.findController()?.navigateWithDirections(CartArgs())
            }
        }
    }

    override fun actionStream() = actions
    override fun getDisposer() = UiBinder.uiReaction<ViewState> { state -> state.render() }
    override fun effectReaction() = effectConsumer

    private fun ViewState.render() {
        when (this) {
            // Error leaves the list as it was.
            ViewState.Loading -> adapter.clear()
            is ViewState.Content -> renderContent(this)
            is ViewState.Error -> Unit
        }

        with(binding.recyclerView) {
            // Inside with, adapter is the RecyclerView's, not the section field, so the Groupie
            // adapter is attached once, on the first state rendered.
            if (adapter == null) adapter = concatAdapter
        }
    }

    private fun renderContent(state: ViewState.Content) {
        val model = mutableListOf<com.xwray.groupie.Group>(
            ImageListItem(imageUrl = state.event.imageUrl),
            TitleDescriptionListItem(title = state.event.name, description = state.event.description)
        )

        // The new store listens to every quantity row and is the shopping list the footer checks
        // out.
        with(CartProductStore()) {
            val quantityItems = state.event.children
                ?.filterIsInstance<CatalogItem>()
                ?.map {
                    // Every row receives the state's maxQuantity, which the view model always sets
                    // to null.
                    it.createQuantityItem(
                        quantityListener = this,
                        maxQuantity = state.maxQuantity,
                        disposableScope = disposableScope,
                        analyticsTracker = analyticsTracker,
                    )
                }

            val footer = AccordionFooterItem(
                shoppingList = this,
                defaultCurrency = state.event.preferredCurrency(),
                disposableScope = disposableScope,
                onCheckout = { addSelectedProducts() }
            )

            // Null children leave just the image and title; children with no CatalogItem still get
            // a lone footer.
            quantityItems?.let {
                model += quantityItems
                model += footer
            }
        }

        adapter.update(model)
    }

    private fun CartProductStore.addSelectedProducts() {
        // currentProducts is read at checkout time and sent as a single action.
        actionRelay.accept(CartAction.AddToCart(currentProducts()))
    }
}
