/*
 * Callback BalanceItem implements to open payment options from a view.
 */
package wallet.balance

import android.view.View

interface PaymentOptionsView {
  fun showPaymentOptions(view: View)
}
