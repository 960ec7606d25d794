/*
 * Actions fed to the cash payment view model: requests from the screen, plus CashPaymentResult
 * actions its effects emit when work finishes.
 */
package cashpayment

sealed interface CashPaymentAction {
  object FetchCashProvider : CashPaymentAction

  object BackPressed : CashPaymentAction
  object UpdateLatestCredits : CashPaymentAction

  sealed interface CashPaymentResult : CashPaymentAction {
    data class FetchURLResult(val url: String) : CashPaymentResult
    object UrlUnavailable : CashPaymentResult
    object CreditsUpdated : CashPaymentResult
    object CreditsUnavailable : CashPaymentResult
  }
}
