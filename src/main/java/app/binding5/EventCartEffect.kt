package app.binding5

/**
 * A one-off effect emitted after products are added to the cart.
 */
sealed class EventCartEffect {
    data object NavigateToCart : EventCartEffect()
}
