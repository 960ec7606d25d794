/*
 * Supplies fixed defaults: the controller classes used as the primary and secondary screens, and a
 * fallback for the promo-code toggle.
 */
package app.wiring

import app.cart.mvi.PaymentOptionsFragment
import app.checkout2.PromoCodeConfigurationToggle
import app.payment2.SplitPaymentController
import com.bluelinelabs.conductor.Controller
import com.google.common.base.Optional

abstract class Defaults {
    companion object {
        fun primaryScreen(): Class<out Controller> = PaymentOptionsFragment::class.java
        fun secondaryScreen(): Class<out Controller> = SplitPaymentController::class.java

        /**
         * Guava's Optional.or returns the toggle the app provided when one is present, and
         * otherwise a new toggle with isEnabled set to true.
         */
        fun resolveToggle(appProvidedToggle: Optional<PromoCodeConfigurationToggle>): PromoCodeConfigurationToggle =
            appProvidedToggle.or(PromoCodeConfigurationToggle(isEnabled = true))
    }
}
