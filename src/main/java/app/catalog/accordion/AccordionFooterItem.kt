/*
 * Renders the checkout footer of the catalog accordion. On bind it wires the checkout button,
 * marks the row as an accessibility heading, and subscribes to the cart product stream. Each
 * emitted set is folded into a price total and a quantity total. Those totals fill the total and
 * count texts, enable checkout only for a non-empty cart, and are announced to screen readers. The
 * button listener is cleared on unbind, while the subscription is the Disposable handed back to
 * the base item.
 */
package app.catalog.accordion

import databinding.AccordionFooterBinding
import app.ext.formatCurrency
import app.ui4.CartProductStream
import catalog2.CatalogProductWithQuantity
import resources.R
import ui.recycler.binding.DisposableBindingItem
import ui.recycler.binding.DisposableViewHolder
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.ViewCompat
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import java.util.Currency

class AccordionFooterItem(
    private val shoppingList: CartProductStream,
    private val defaultCurrency: Currency,
    private val disposableScope: DisposableContainer,
    private val onCheckout: () -> Unit
) : DisposableBindingItem<AccordionFooterBinding>(disposableScope) {

    override fun createBinding(view: View) = AccordionFooterBinding.bind(view)

    override fun AccordionFooterBinding.bindDisposable(
        position: Int, payloads: List<Any>
    ): Disposable = with(this) {
        val binding = this
        checkoutButton.setOnClickListener(::onCheckoutClicked)
        ViewCompat.setAccessibilityHeading(binding.root, true)
        ViewCompat.setScreenReaderFocusable(binding.root, true)
        shoppingList.observeProducts().subscribe { updateTotals(binding, it) }
    }

    private fun onCheckoutClicked(view: View) = onCheckout.invoke()

    private fun updateTotals(
        binding: AccordionFooterBinding, products: Set<CatalogProductWithQuantity>
    ) = with(binding) {
        // Falls back to the default currency while the list is empty; otherwise the last product's currency wins.
        var currencyCode: String = defaultCurrency.currencyCode

        // Builds a pair of (price total, quantity total). `to` binds looser than `+`, so each step
        // adds to both halves: products at 250 x 2 and 100 x 1 fold from (0, 0) to (500, 2), then
        // to (600, 3). An empty set stays at (0, 0).
        val totals = products.fold(0L to 0) { acc, product ->
            currencyCode = product.catalogProduct.price.currency
            acc.first + (product.catalogProduct.price.amount * product.quantity) to acc.second + product.quantity
        }

        totalPrice.text = formatCurrency(totals.first, currencyCode)
        itemCount.text = (totals.second).toString()
        // A total quantity of zero, as with an empty set, disables checkout.
        checkoutButton.isEnabled = (totals.second) > 0

        // The description is built from the texts just set, so it matches what is shown, and the
        // announcement below repeats on every stream emission.
        root.contentDescription = root.context.getString(
            R.string.content_description_accordion_footer,
            totalPrice.text,
            itemCount.text
        )
        root.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
    }

    /**
     * Dropping the listener keeps a recycled view from calling this item's checkout callback.
     */
    override fun unbind(viewHolder: DisposableViewHolder<AccordionFooterBinding>) = with(viewHolder) {
        binding.checkoutButton.setOnClickListener(null)
        super.unbind(viewHolder)
    }

    override fun getLayout(): Int = catalogui.R.layout.accordion_footer

    override fun isClickable(): Boolean = false

    /**
     * All four constructor values take part, so two footers are equal only when they share the
     * stream, currency, scope and callback.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccordionFooterItem) return false

        if (shoppingList != other.shoppingList) return false
        if (defaultCurrency != other.defaultCurrency) return false
        if (disposableScope != other.disposableScope) return false
        if (onCheckout != other.onCheckout) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shoppingList.hashCode()
        result = 31 * result + defaultCurrency.hashCode()
        result = 31 * result + disposableScope.hashCode()
        result = 31 * result + onCheckout.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccordionFooterItem(shoppingList=$shoppingList, defaultCurrency=$defaultCurrency, disposableScope=$disposableScope, onCheckout=$onCheckout)"
    }
}
