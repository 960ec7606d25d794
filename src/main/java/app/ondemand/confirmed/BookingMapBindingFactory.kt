/*
 * Lets callers turn an inflated summary root view into a BookingSummaryBinding without calling the
 * generated binding directly.
 */
package app.ondemand.confirmed

import android.view.View
import app.ondemand.binding.BookingSummaryBinding

abstract class BookingMapBindingFactory {
    companion object {
        fun bind(root: View): BookingSummaryBinding = BookingSummaryBinding.bind(root)
    }
}
