/*
 * One-off events the view model sends the controller, apart from state.
 */
package cashpayment

import androidx.core.util.Pair

sealed interface CashPaymentEffect {
  object NavigateBack: CashPaymentEffect
  data class GoToCashPaymentSuccess(val credit: Pair<Long, Long>): CashPaymentEffect
}
