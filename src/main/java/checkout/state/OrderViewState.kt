package checkout.state

import checkout.order.CheckoutState

/** What a checkout step renders: the order's current [CheckoutState]. */
data class OrderViewState(val state: CheckoutState)
