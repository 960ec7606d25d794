/*
 * Shows a list of booking guests as one row, with a title picked from the type of the first guest
 * and a single comma-joined line of counts and names.
 */
package booking.items

import android.view.View
import androidx.annotation.LayoutRes
import app.ext.getString2 as getString
import app.ondemand.binding.ConcatenatedBookingAttributeTextItemBinding
import app.ondemand.layout.LayoutIds
import app.resources.ResourceIds
import booking2.Booking
import ui.recycler.binding.ViewBindingItem

/**
 * Renders booking attribute text in a single row: "<#> x <Booking Attribute 0>, <#> x <Booking Attribute 1>"
 **/
data class ConcatenatedBookingAttributeTextItem(
    val bookingAttributes: List<Booking.BookingGuest>
) : ViewBindingItem<ConcatenatedBookingAttributeTextItemBinding>() {
    companion object {}

    override fun createBinding(view: View): ConcatenatedBookingAttributeTextItemBinding {
        return ConcatenatedBookingAttributeTextItemBinding.bind(view)
    }

    override fun ConcatenatedBookingAttributeTextItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        // The header label follows the type of the first attribute
        val bookingAttribute = bookingAttributes.getOrNull(0)
        // An empty list, or a first entry that is neither type, sets the title to null.
        titleText.text = when (bookingAttribute) {
            is Booking.Property2 -> getString(ResourceIds.booking_attribute_properties)
            is Booking.Passenger -> getString(ResourceIds.booking_attribute_passengers)
            else -> null
        }
        // Two guests with counts 2 and 1 named Adult and Child give "2 x Adult, 1 x Child", and an
        // empty list gives an empty string.
        attributesText.text = bookingAttributes.map {
            "${it.count} x ${it.displayName}"
        }.joinToString(", ")
    }

    /**
     * The id is the list's hash, which depends on the hashes of its guests and their order.
     */
    override fun getId(): Long = bookingAttributes.hashCode().toLong()

    @LayoutRes
    override fun getLayout(): Int = LayoutIds.item_concatenated_booking_attribute_text
}
