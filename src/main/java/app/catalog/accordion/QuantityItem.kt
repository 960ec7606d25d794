/*
 * A catalog row for one product with add and remove buttons. Its count lives in a relay that
 * outlives each binding. Binding sets the header and price, wires the buttons to step the count
 * between zero and maxQuantity, relabels the accessibility click actions, and subscribes to the
 * count. Each new value updates the count text, reports the product and count to the cart writer,
 * enables the remove button only above zero, and announces the count. Equality depends on the
 * product and header, not on the count.
 */
package app.catalog.accordion

import com.jakewharton.rxrelay2.BehaviorRelay
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import android.view.View
import app.ext.formatCurrency
import app.resources.ResourceIds
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui4.CartWriter
import catalog2.CatalogProduct
import catalogui.CatalogLayouts
import catalogui.databinding.AccountAgreementItemBinding
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import kotlin.math.max
import kotlin.math.min
import ui.recycler.binding.DisposableBindingItem

internal class QuantityItem(
    private val headerText: String,
    val product: CatalogProduct,
    private val disposableScope: DisposableContainer,
    private val analyticsTracker: Tracker
) : DisposableBindingItem<AccountAgreementItemBinding>(disposableScope) {

    /**
     * The relay starts at zero. Each bind subscribes to it and gets the current value at once, so
     * every bind also reports the product with its current count, even 0, to the cart writer.
     */
    private val quantitySubject: BehaviorRelay<Int> = BehaviorRelay.createDefault(0)
    /**
     * This must be set before the first bind, or the subscriber throws. Both factory functions set
     * it right after construction.
     */
    lateinit var quantityListener: CartWriter

    /**
     * Upper bound applied on add. It is left at Int.MAX_VALUE unless a cap is given.
     */
    var maxQuantity: Int = Int.MAX_VALUE

    /**
     * This is never null, because the relay was created with a default value.
     */
    private val quantity: Int
        get() = quantitySubject.value!!

    override fun createBinding(view: View): AccountAgreementItemBinding {
        return AccountAgreementItemBinding.bind(view)
    }

    private fun onAddClick(itemParametersMap: HashMap<Long, String>, view: View) {
        analyticsTracker.trackEventWithParameters(
            "select_item",
            listOf(TrackingParameter.createMapParameter("items", HashMap<Any, Any>(itemParametersMap)))
        )
        // The count is clamped to the cap. For example, with maxQuantity 3 and a count of 3, add
        // pushes 3 again, which the distinct filter drops, but the tracking event is still sent.
        quantitySubject.accept(min(maxQuantity, quantity + 1))
    }

    private fun onRemoveClick(view: View) {
        // The count never goes below zero, and at zero the remove button is also disabled.
        quantitySubject.accept(max(0, quantity - 1))
    }

    override fun AccountAgreementItemBinding.bindDisposable(
        position: Int,
        payloads: List<Any>
    ): Disposable {
        val binding = this
        binding.header.text = headerText
        binding.price.text = formatCurrency(product.price.amount, product.price.currency)
        // A single-entry map from product id to name, copied into a new map for each tracking
        // event.
        val itemParametersMap: HashMap<Long, String> = HashMap(1)
        itemParametersMap[product.id] = product.name

        binding.addButton.setOnClickListener {
            onAddClick(itemParametersMap, it)
        }

        binding.removeButton.setOnClickListener {
            onRemoveClick(it)
        }

        // This changes only the spoken label of each button's default click action, not its
        // behavior.
        val clickAction = AccessibilityActionCompat.ACTION_CLICK
        ViewCompat.replaceAccessibilityAction(
            binding.addButton,
            clickAction,
            binding.root.context.getString(ResourceIds.addItemAction),
            null
        )
        ViewCompat.replaceAccessibilityAction(
            binding.removeButton,
            clickAction,
            binding.root.context.getString(ResourceIds.removeItemAction),
            null
        )

        ViewCompat.setScreenReaderFocusable(binding.root, true)

        // The distinct filter applies to each subscription, so every new bind still emits the
        // current count once.
        return quantitySubject.distinctUntilChanged().subscribe { quantity ->
            binding.count.setText(quantity.toString())
            quantityListener.addProduct(product, quantity)
            binding.removeButton.setEnabled(quantity > 0)
            updateContentDescription(quantity, binding.count)
        }
    }

    private fun updateContentDescription(quantity: Int, view: View) {
        val quantityDescription = view.context.getString(ResourceIds.quantityDescription, quantity)
        view.contentDescription = quantityDescription
        view.announceForAccessibility(view.contentDescription)
    }

    override fun getId(): Long {
        return product.id
    }

    override fun getLayout(): Int {
        return CatalogLayouts.catalogItem
    }

    fun isSticky(): Boolean {
        return false
    }

    /**
     * Two items are equal only when both are exactly QuantityItem, not a subclass, and their
     * product and header match. The count, cap and listener are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != QuantityItem::class.java) return false

        other as QuantityItem

        if (product != other.product) return false
        if (headerText != other.headerText) return false

        return true
    }

    /**
     * Uses only the product, which stays consistent with equals because equal items always share a
     * product.
     */
    override fun hashCode(): Int {
        return product.hashCode()
    }

}
