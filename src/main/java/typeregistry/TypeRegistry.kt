package typeregistry

import app.paymentoptions.PaymentOptionsController
import app.router.Controller

abstract class TypeRegistry {

  companion object {

    /**
     * Class reference only; no controller instance is created here.
     */
    val serviceClass: Class<out Controller> = PaymentOptionsController::class.java
  }
}
