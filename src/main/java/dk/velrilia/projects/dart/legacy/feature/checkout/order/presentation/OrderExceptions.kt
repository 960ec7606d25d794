package dk.velrilia.projects.dart.legacy.feature.checkout.order.presentation

/** The order is not settled yet (checkout/order/CheckoutOrderBaseViewModel retries the state fetch on it). */
class OrderStateProcessingException : Exception()

/** The order's tickets are not in the synced ticket list yet (the ticket poll retries on it). */
class OrderTicketMatchNotFoundException : Exception()

/** The wallet top-up of the order is not visible yet (retried like a missing ticket). */
class OrderWalletTopUpMatchNotFoundException : Exception()
