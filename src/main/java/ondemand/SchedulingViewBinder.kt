/*
 * Static helper that binds a root view to BookingLoadingBinding.
 */
package ondemand

import android.view.View
import app.ondemand.binding.BookingLoadingBinding

abstract class SchedulingViewBinder {
    companion object {
        fun bind(root: View): BookingLoadingBinding = BookingLoadingBinding.bind(root)
    }
}
