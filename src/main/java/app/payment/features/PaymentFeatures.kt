package app.payment.features

/**
 * Features for the payment system.
 */
public class PaymentFeatures private constructor(
 /**
  * Supports payments by Credits account?
  */
 public val creditsAccountSupported: Boolean,

 /**
  * Supports topups of Credits account via cash deposits?
  */
 public val creditsAccountCashDepositSupported: Boolean,

 /**
  * Supports ScanGo payments?
  */
 public val scanGoSupported: Boolean,
) {
 /**
  * The constructor is private, so create is the only way to build an instance; it always enables
  * Credits account payments and never ScanGo.
  */
 public companion object {
  /**
   * Creates [PaymentFeatures] with Credits account payments enabled and ScanGo disabled.
   */
  public fun create(supportCashDeposits: Boolean): PaymentFeatures =
   PaymentFeatures(
    creditsAccountSupported = true,
    creditsAccountCashDepositSupported = supportCashDeposits,
    scanGoSupported = false,
   )
 }
}
