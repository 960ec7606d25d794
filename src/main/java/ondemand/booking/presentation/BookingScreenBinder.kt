/*
 * Wraps BookingScreenBinding.bind so a booking screen root view can be bound through a companion
 * function.
 */
package ondemand.booking.presentation

import android.view.View
import app.ondemand.binding.BookingScreenBinding

abstract class BookingScreenBinder {
    companion object {
        fun bind(root: View): BookingScreenBinding {
            return BookingScreenBinding.bind(root)
        }
    }
}
