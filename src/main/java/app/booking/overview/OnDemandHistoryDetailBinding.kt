/*
 * Binds a root view to the booking map binding by calling its generated bind method.
 */
package app.booking.overview

import android.view.View
import app.ondemand.binding.BookingMapBinding

internal abstract class OnDemandHistoryDetailBinding {
    companion object {
        fun bind(root: View): BookingMapBinding {
            return BookingMapBinding.bind(root)
        }

    }

}
