/*
 * Adds a cart item to a toolbar menu and keeps its count text and icon accessibility in step with
 * the total quantity in the cart. Tapping the item opens the cart screen. bindToolbar inflates the
 * menu and wraps the item's action view in CartMenuItemViews. It puts the count-text,
 * accessibility and click subscriptions into one CompositeDisposable, which the caller must
 * dispose when the toolbar goes away.
 */
package cart.toolbar

import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import app.checkout2.Cart
import app.checkout2.CartArgs
import app.mvi.UiBinder
import app.mvi.applyUi
import app.resources.ResourceIds
import app.ui.base.ToolbarBinder
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.Logger2
import navigation2.SimpleNavOptions
import navigation2.findController
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler

class CartMenuItemToolbarBinder(shoppingCart: Cart): ToolbarBinder {

    /**
     * Sums quantities over all entries. For example, quantities 2 and 3 emit 5, and an empty cart
     * emits 0. Each of the two bindings subscribes to this chain separately, so the sum runs once
     * per subscriber.
     */
    val cartItemCount: Observable<Int> = shoppingCart.entriesStream()
            .map { it.sumOf { it.quantity } }

    override fun bindToolbar(toolbar: Toolbar): Disposable {
        toolbar.inflateMenu(R.menu.cart_toolbar_menu)
        // Set observable to set TextView count in action view
        val cartItem = toolbar.menu.findItem(R.id.cart_menu_item)!!
        // The constructor requires a non-null action view and throws IllegalArgumentException
        // otherwise, before any subscription is made.
        val views = CartMenuItemViews(cartItem)

        return CompositeDisposable().apply {
            addAll(
                views.bindCountText(cartItemCount),
                views.bindAccessibility(cartItemCount)
            )

            // Set onclick listener for cart item and navigate to cart
            val onCartClickSubscription = cartItem.actionView
                    ?.clicks()
                    ?.subscribe(
                            { bindCartClicks(toolbar, it) },
                            { Logger2.i(it, "CartMenuItemToolbarBinder Cart Item Click stream onError.") }
                    ) ?: return@apply

            add(onCartClickSubscription)
        }
    }

    private fun bindCartClicks(toolbar: Toolbar, unit: Unit) {
        // If no controller is found for the toolbar, the tap does nothing. Both transitions use a
        // VerticalChangeHandler.
        toolbar.findController()?.navigateWithDirections(CartArgs(), SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler()))
    }

    private class CartMenuItemViews(cartItem: MenuItem){
        private val text: TextView = requireNotNull(cartItem.actionView).findViewById(R.id.cart_count_text)
        val icon: ImageView = requireNotNull(cartItem.actionView).findViewById(R.id.cart_icon)

        fun bindCountText(countObservable: Observable<Int>): Disposable {
            // The count may arrive off the main thread, so it is moved to the main thread before
            // it touches the TextView. An error is logged and stops further text updates.
            return countObservable
                    .map { count -> "$count" }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::setCountText,
                            { Logger2.i(it, "CartMenuItemToolbarBinder Cart Item Text stream onError.") }
                    )
        }

        fun bindAccessibility(countObservable: Observable<Int>): Disposable {
            // The state description is a formatted string resource with the item count as its
            // argument, so screen readers hear the current count.
            return countObservable
                    .map { itemCount ->
                        val context = icon.context

                        AccessibilityCartText(
                                contentDescription = context.getString(ResourceIds.cart_content_description),
                                stateDescription = context.getString(ResourceIds.cart_item_count_state_description, itemCount)
                        )
                    }
                    .applyUi(UiBinder.uiReaction(this::applyAccessibility))
        }

        private fun applyAccessibility(cart: AccessibilityCartText) {
            icon.contentDescription = cart.contentDescription
            // ViewCompat is used so the call also compiles and runs on API levels without a native
            // state description.
            ViewCompat.setStateDescription(icon, cart.stateDescription)
        }

        private fun setCountText(s: String) {
            text.text = s
        }

        data class AccessibilityCartText(
                val contentDescription: CharSequence,
                val stateDescription: CharSequence
        )
    }
}
