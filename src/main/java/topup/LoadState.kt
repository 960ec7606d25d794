package topup

import app.model.CardRegistrationInfo

/**
 * Outcome of starting an unstored-card payment of a wallet top-up (TopUpService.startWalletPayment). No file
 * held this type: written from its callers (TopUpRepository builds it, WalletSubmittableOrderDecorator reads it).
 */
sealed class LoadState {
    /** The card registration page the payment continues on. */
    data class Loaded(val info: CardRegistrationInfo) : LoadState()
}

data class LoadError(val cause: Throwable?) : LoadState()

/** ORDER_FAILED_FAILED_PAYMENTS_LIMIT_REACHED */
data object PaymentsLimitError : LoadState()

/** ORDER_FAILED_INELIGIBLE_PRODUCTS */
data object IneligibleProductsError : LoadState()

/** The answer WalletSubmittableOrderDecorator reads as the failed-payments limit being reached. */
data object RegisterCardSuccess : LoadState()
