package app.booking

import android.view.View
import app.ondemand.binding.BottomSheetBookingBinding

/**
 * Abstract and memberless, so only the companion's bindView is usable.
 */
abstract class OnDemandBindings {
    companion object Factory {

        /**
         * Binds the already inflated [root] view and returns the binding object.
         */
        fun bindView(root: View): BottomSheetBookingBinding = BottomSheetBookingBinding.bind(root)
    }
}
