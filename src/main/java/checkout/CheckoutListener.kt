/*
 * Callbacks the checkout flow calls on its host for navigation, loading, blocking, retry, payment
 * outcome and adding a card.
 */
package checkout

import java.util.UUID

interface CheckoutListener {

    fun navigateToOrder(orderId: UUID)

    fun onBackPressed()

    fun onClose()

    fun showLoading()

    fun setBlocked(blocked: Boolean)

    fun onRetry()

    fun showPaymentSuccess()

    fun showError()

    fun onAddCard()
}
