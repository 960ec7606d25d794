/*
 * Callbacks a checkout host receives when an order fails or is dismissed.
 */
package app.checkout

import java.util.UUID

interface CheckoutCallbacks {
	fun onError(orderId: UUID?, localizedMessage: String?)
	fun onOrderDismissed(orderId: UUID?)
}
