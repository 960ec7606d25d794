/*
 * Turns one booking guest into a list row that shows its count and name, using the view binding
 * base item: the binding is made from the row view, then filled on each bind.
 */
package booking.items

import android.view.View
import androidx.annotation.LayoutRes
import app.ondemand.binding.BookingAttributeTextItemBinding
import app.ondemand.layout.LayoutIds
import booking2.Booking
import ui.recycler.binding.ViewBindingItem

data class BookingAttributeTextItem(
    val displayName: String,
    val quantity: Int
) : ViewBindingItem<BookingAttributeTextItemBinding>() {
    companion object {
        /**
         * Copies the guest's count into quantity and keeps its display name as is.
         */
        fun fromBookingAttribute(bookingAttribute: Booking.BookingGuest) = BookingAttributeTextItem(
            displayName = bookingAttribute.displayName,
            quantity = bookingAttribute.count
        )
    }

    override fun createBinding(view: View): BookingAttributeTextItemBinding {
        return BookingAttributeTextItemBinding.bind(view)
    }

    override fun BookingAttributeTextItemBinding.bindBinding(
        position: Int,
        payloads: List<Any>
    ) {
        quantityText.text = quantity.toString()
        nameText.text = displayName
    }

    /**
     * The id comes from the name alone, so two rows with the same name but different counts share
     * an id.
     */
    override fun getId(): Long = displayName.hashCode().toLong()

    @LayoutRes
    override fun getLayout(): Int = LayoutIds.item_booking_attribute_text
}
