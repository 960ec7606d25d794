package app.paymentoptions

/** The wallet's funding options, fetched on each Dismiss; the store shows them as ContentLoad. */
data class OrderTotal(val paymentOptions: List<WalletOption>) : PaymentOptionsContract.Action
