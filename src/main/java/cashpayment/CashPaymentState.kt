/*
 * Screen states: loading first, idle after any failure, or carrying the fetched URL.
 */
package cashpayment

sealed interface CashPaymentState {
  object Loading : CashPaymentState

  object Idle : CashPaymentState

  data class URLFetchSuccess(val url: String) : CashPaymentState
}
