package app.res3

/** Whether the phone wallet is offered and with which card networks (app/di/providers/PaymentProviders.kt). */
data class GooglePayConfiguration(val active: Boolean, val cardNetworks: List<CardNetwork>) {
    val allowedCardPaymentNetworks: List<CardNetwork>
        get() = if (active) cardNetworks else emptyList()
}
