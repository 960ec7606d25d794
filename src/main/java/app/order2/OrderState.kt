package app.order2

enum class OrderState {
    OPEN,
    SUBMITTED,
    PROCESSING,
    COMPLETED,
    FAILED,
    REFUNDED,
    CANCELLED,
    UNKNOWN;

    companion object {
        /**
         * Determines if this is a terminal state, meaning no further transitions will happen
         */
        fun isTerminal(state: OrderState): Boolean = when (state) {
            // There is no else branch, so a new state will not compile until it is sorted into
            // terminal or non-terminal here.
            COMPLETED, FAILED, REFUNDED, CANCELLED -> true
            OPEN, SUBMITTED, PROCESSING, UNKNOWN -> false
        }
    }
}
