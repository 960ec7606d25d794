/*
 * Renders one bookable entry as a list row with plus and minus buttons that step its quantity
 * within the entry's min and max. Clicks become a flow of +1/-1 deltas, which are mapped to an
 * updated entry and reported through onEntryUpdated. A full bind fills the name, description and
 * accessibility text. When the list diff finds that only the quantity changed, getChangePayload
 * returns a QuantityChangedPayload, and the partial bind refreshes just the quantity views. Row
 * identity comes from the entry's passenger or property type.
 */
package miralio

import app.ondemand.binding.CheckoutState2
import app.ondemand3.MiraLioEntry
import app.ondemand3.PassengerInputEntry
import app.ondemand3.TraitInputEntry
import app.resources.ResourceIds
import com.xwray.groupie.Item
import app.ondemand.resources.LayoutIds
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import ui.recycler.binding.ScopedBindingItem
import android.view.View

internal class BookingCountItem(
    private val entry: MiraLioEntry,
    private val onEntryUpdated: (MiraLioEntry) -> Unit,
    viewScope: CoroutineScope
) : ScopedBindingItem<CheckoutState2>(viewScope) {

    /**
     * Captured from the entry at construction and compared between old and new items when diffing,
     * while the click flow reads entry.quantity directly.
     */
    internal var quantity = entry.quantity
    /**
     * Partial-bind payload carrying the new item's quantity, so a rebind can skip name and
     * description.
     */
    data class QuantityChangedPayload(
        val quantity: kotlin.Int
    )

    companion object {
        /**
         * Builds one item per entry, and every item shares the same update callback and scope.
         */
        fun createItems(
            miraLioEntry: List<MiraLioEntry>,
            miraLioEntryUpdated: (MiraLioEntry) -> Unit,
            scope: CoroutineScope
        ): List<BookingCountItem> =
            miraLioEntry.map(
                transform = { appOnDemandOrder ->
                    BookingCountItem(appOnDemandOrder, miraLioEntryUpdated, scope)
                }
            )
    }

    /**
     * Items match in content when they are the same instance, or when they have the same class,
     * equal entries and equal quantities.
     */
    override fun hasSameContentAs(o: Item<*>): Boolean =
        this === o ||
            this::class == o::class &&
            entry == (o as BookingCountItem).entry &&
            quantity == o.quantity

    /**
     * Matches entries by class, name and bounds only, so quantity and description differences are
     * ignored.
     */
    internal fun isSameEntry(other: BookingCountItem): Boolean =
        this.entry.javaClass == other.entry.javaClass &&
            this.entry.name == other.entry.name &&
            this.entry.min == other.entry.min &&
            this.entry.max == other.entry.max

    override fun createBinding(view: View): CheckoutState2 = CheckoutState2.bind(view)

    override fun CheckoutState2.bindBinding(
        position: Int,
        payloads: List<Any>,
        bindScope: CoroutineScope
    ) {
        val binding = this
        // Listeners are installed when the flow is collected and cleared in awaitClose when the
        // collecting scope is cancelled, so a recycled view does not keep old click handlers.
        val plusMinusFlow = callbackFlow {
            binding.plus.setOnClickListener { trySend(1) }
            binding.minus.setOnClickListener { trySend(-1) }
            awaitClose {
                binding.plus.setOnClickListener(null)
                binding.minus.setOnClickListener(null)
            }
        }
        // Applies the +1/-1 step to the entry, keeping it unchanged outside [min, max]
        val countFlow = plusMinusFlow.map { delta ->
            val newQuantity = entry.quantity + delta
            // With min 0, max 4 and quantity 4, a plus click gives 5, so the unchanged entry is
            // emitted; distinctUntilChanged then drops any result equal to the previous emission.
            if (newQuantity <= entry.max && newQuantity >= entry.min) entry.withQuantity(newQuantity) else entry
        }.distinctUntilChanged()

        // Collection is tied to bindScope, and ending that scope cancels the flow and triggers
        // awaitClose.
        bindScope.launch {
            countFlow.collect {
                onEntryUpdated(it)
            }
        }

        // An empty payload list means a full bind, so every view is filled.
        if (payloads.isEmpty()) {
            updateQuantityViews(binding, entry.quantity)
            binding.name.setText(entry.name)

            val description = entry.description
            binding.description.setText(description)
            // The description view is hidden when the entry has no description.
            binding.description.isVisible = description != null

            // A null description adds nothing, so a name "Adult" with no description gives the
            // label "Adult".
            val label = "${entry.name}${description.orEmpty()}"
            binding.root.contentDescription =
                binding.root.resources.getString(ResourceIds.bookingCountContentDescription, label)
        } else {
            // Partial bind: only the first QuantityChangedPayload is applied and other payload
            // types are ignored, while the click flow is still set up above for both branches.
            val quantityChangedPayloads = payloads.filterIsInstance<QuantityChangedPayload>()
            quantityChangedPayloads.firstOrNull()?.let { payload ->
                updateQuantityViews(binding, payload.quantity)
            }
        }
    }

    /**
     * Sets the quantity text, the state description and a spoken announcement, then enables each
     * button only while a step stays in range; with min 1, max 3 and quantity 1, minus is disabled
     * and plus is enabled.
     */
    internal fun updateQuantityViews(binding: CheckoutState2, quantity: Int) {
        val announcementText = binding.root.resources.getString(ResourceIds.bookingCountQuantityAnnouncement, quantity)
        ViewCompat.setStateDescription(binding.root, announcementText)
        binding.root.announceForAccessibility(announcementText)
        binding.quantity.setText(quantity.toString())

        binding.minus.run {
            isEnabled = quantity > entry.min
            val label = resources.getString(ResourceIds.bookingCountDecreaseLabel)
            val hint = resources.getString(ResourceIds.bookingCountMinimumHint, entry.min.toString())
            // Changes the spoken click label to include the minimum; the null command leaves click
            // handling to the button.
            ViewCompat.replaceAccessibilityAction(
                binding.minus,
                AccessibilityActionCompat.ACTION_CLICK,
                "$label $hint",
                null
            )
        }

        binding.plus.run {
            isEnabled = quantity < entry.max
            val label = resources.getString(ResourceIds.bookingCountIncreaseLabel)
            val hint = resources.getString(ResourceIds.bookingCountMaximumHint, entry.max.toString())
            ViewCompat.replaceAccessibilityAction(
                binding.plus,
                AccessibilityActionCompat.ACTION_CLICK,
                "$label $hint",
                null
            )
        }
    }

    /**
     * True when both items describe the same entry but carry different quantities.
     */
    private fun hasOnlyQuantityChanged(o: BookingCountItem, c: BookingCountItem) =
        o.isSameEntry(c) && o.quantity != c.quantity

    /**
     * A non-null payload lets the list rebind only the quantity views; null leads to a full rebind
     * through the empty-payload branch.
     */
    override fun getChangePayload(newItem: Item<*>): Any? {
        return when (newItem) {
            is BookingCountItem -> {
                if (hasOnlyQuantityChanged(this, newItem)) {
                    logger.debug { "Booking Input entry ${getId()} getChangePayload. quantity $quantity -> ${newItem.quantity}" }
                    QuantityChangedPayload(newItem.quantity)
                } else {
                    logger.debug { "Booking Input entry ${getId()} getChangePayload null " }
                    null
                }
            }
            else -> null
        }
    }

    /**
     * The id is the hash of the passenger type or property type, so two entries of the same type
     * share an id.
     */
    override fun getId(): Long =
        when (entry) {
            is PassengerInputEntry -> entry.passengerType.hashCode()
            is TraitInputEntry -> entry.propertyType.hashCode()
        }
            .toLong()

    override fun getLayout(): Int = LayoutIds.bookingCountItem
}
