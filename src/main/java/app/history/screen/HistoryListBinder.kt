/*
 * Attaches the generated history-bookings view binding to an already created root view through a
 * static helper; the class holds no state.
 */
package app.history.screen

import android.view.View
import app.ondemand.binding.HistoricalBookingsBinding

internal abstract class HistoryListBinder {

    companion object {
        fun bind(root: View): HistoricalBookingsBinding {
            return HistoricalBookingsBinding.bind(root)
        }
    }
}
