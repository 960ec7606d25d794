/*
 * Turns an already inflated root view into its HistoricalBookingsBinding through a static
 * companion helper.
 */
package app.journeylist

import android.view.View
import app.ondemand.binding.HistoricalBookingsBinding

abstract class JourneyListBinderFactory {

  companion object {

    fun provideBinding(root: View): HistoricalBookingsBinding = HistoricalBookingsBinding.bind(root)
  }
}
