package topup

/**
 * Outcome of placing an order; a failure carries the PaymentState it ended in.
 */
sealed class PlacementResult {
    /** submitOrder started placing the order. */
    data object Placed : PlacementResult()

    data class CanNotBePlaced(
        val orderState: PaymentFlow.PaymentState,
    ) : PlacementResult()
}
