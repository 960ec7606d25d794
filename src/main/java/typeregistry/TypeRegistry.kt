/*
 * Exposes, through its companion, the controller class used for payment options.
 */
package typeregistry

import app.paymentoptions.PaymentOptionsController
import com.bluelinelabs.conductor.Controller

abstract class TypeRegistry {

  companion object {

    val serviceClass: Class<out Controller> = PaymentOptionsController::class.java
  }
}
