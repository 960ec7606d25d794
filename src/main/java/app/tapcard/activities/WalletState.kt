/*
 * Wallet section state: loading, or content holding the payment method model.
 */
package app.tapcard.activities

import app.activity.model.PaymentMethodModel

sealed class WalletState {
  object WalletLoading : WalletState()

  data class Content(val wallet: PaymentMethodModel) : WalletState()
}
