package uimodel

import app.payment.cardregistration.CardRegistrationError

/**
 * One card registration step as the screen renders it (the processor's "CardRegistrationState" is this model).
 * state: 1 redirect, 2 cancelled, 3 loading, 4 payment info added, 5 failure, 6 finished.
 */
data class CardRegistrationUiModel(
    val state: Int,
    val redirectUrl: String? = null,
    val paymentType: String? = null,
    val error: CardRegistrationError? = null
) {
    companion object {
        fun redirect(url: String) = CardRegistrationUiModel(1, redirectUrl = url)
        fun cancelled() = CardRegistrationUiModel(2)
        fun loading() = CardRegistrationUiModel(3)
        fun bankResponded() = CardRegistrationUiModel(3)
        fun failure(error: CardRegistrationError) = CardRegistrationUiModel(5, error = error)
        fun completed() = CardRegistrationUiModel(6)
    }
}
