/*
 * Recycler item that shows a wallet entry as a booking payment method. Binding creation, content
 * and layout are delegated to a WalletListItem built for the same WalletItemType. On bind, clicks
 * are routed back to the caller with that type. For tickets only, the click accessibility action
 * is relabelled, and a state description is set when the ticket is activated or recently
 * activated. Equality, hash and id all come from the WalletItemType.
 */
package booking3

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.ticket.ActivationStatus
import app.ticket.resolveSubState
import app.wallet.items.WalletItemType
import app.wallet.items.WalletListItem
import app.wallet.databinding.ProgressSectionBinding
import app.resources.R
import ui.recycler.binding.ViewBindingItem

class BookingPaymentMethodItem private constructor(
    private val walletItemType: WalletItemType
) : ViewBindingItem<ProgressSectionBinding>() {

    private val delegate = WalletListItem(walletItemType)
    /**
     * The private constructor leaves create as the only way to build an item, so onClick is set
     * before any bind can dispatch a click.
     */
    private lateinit var onClick: (WalletItemType) -> Unit

    override fun createBinding(view: View): ProgressSectionBinding {
        return delegate.createBinding(view)
    }

    override fun ProgressSectionBinding.bindBinding(position: Int, payloads: List<Any>) {
        delegate.bindContent(this)
        root.setOnClickListener(this@BookingPaymentMethodItem::dispatchClick)
        if (walletItemType is WalletItemType.Ticket) {
            // Screen readers then announce the click as activating the ticket rather than the
            // default action label.
            ViewCompat.replaceAccessibilityAction(
                root,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                root.resources.getString(
                    R.string.Ticket_value_ActivateTicket
                ),
                null
            )
        }
        // The state is resolved against the server time carried by the item, not the device clock.
        val subState = if (walletItemType is WalletItemType.Ticket) {
            walletItemType.ticket.resolveSubState(walletItemType.serverTime.currentTime)
        } else null
        val activationStateDescription = when (subState) {
            is ActivationStatus.Activated,
            is ActivationStatus.RecentlyActivated -> {
                root.resources.getString(
                    R.string.a_11y_ValidateTicketsWhenBoarding_label_ActiveTicket
                )
            }
            else -> null
        }
        // Passing null for non-tickets or inactive tickets clears any description left over from
        // an earlier bind of a recycled view.
        ViewCompat.setStateDescription(root, activationStateDescription)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is BookingPaymentMethodItem) return false
        if (walletItemType != other.walletItemType) return false
        return true
    }

    override fun hashCode(): Int {
        return walletItemType.hashCode()
    }

    override fun getId(): Long {
        return walletItemType.id
    }

    override fun getLayout(): Int {
        return delegate.getLayout()
    }

    override fun toString(): String {
        return "BookingPaymentMethodItem(walletItemType=$walletItemType)"
    }

    private fun dispatchClick(view: View) = onClick(walletItemType)

    companion object {
        // Assigns the callback inside apply, immediately after construction and before the item is
        // returned.
        fun create(walletItemType: WalletItemType, onClick: (WalletItemType) -> Unit): BookingPaymentMethodItem {
            return BookingPaymentMethodItem(walletItemType).apply {
                this.onClick = onClick
            }
        }
    }
}
