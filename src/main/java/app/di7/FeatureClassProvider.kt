package app.di7

import checkout.CheckoutController
import checkout.TopUpCheckoutController
import app.router.d_2

/**
 * Each getter returns a class object, not an instance, of a d_2 subtype.
 */
object FeatureClassProvider {

    fun getVehicleListClass(): Class<out d_2> {
        return CheckoutController::class.java
    }

    fun getVehicleDetailClass(): Class<out d_2> {
        return TopUpCheckoutController::class.java
    }
}
