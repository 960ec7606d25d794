package app.di7

import checkout.CheckoutController
import checkout.TopUpCheckoutController
import com.bluelinelabs.conductor.Controller

/**
 * Each getter returns a class object, not an instance, of a Controller subtype.
 */
object FeatureClassProvider {

    fun getVehicleListClass(): Class<out Controller> {
        return CheckoutController::class.java
    }

    fun getVehicleDetailClass(): Class<out Controller> {
        return TopUpCheckoutController::class.java
    }
}
