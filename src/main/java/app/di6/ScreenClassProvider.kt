/*
 * Returns the Conductor Controller class objects for the single payment method screen and for the
 * payment methods list screen.
 */
package app.di6

import app.paymentmethod.PaymentMethodController
import app.paymentmethods3.PaymentMethodsController
import com.bluelinelabs.conductor.Controller

object ScreenClassProvider {
    fun getRenleMexScreenClass(): Class<out Controller> = PaymentMethodController::class.java
    fun getSecondaryScreenClass(): Class<out Controller> = PaymentMethodsController::class.java
}
