package app.res3

import io.reactivex.Single

/** The phone-wallet payment service (implemented by app.payment.googlepay.GooglePayServiceImpl). */
interface GooglePayApi {
    fun isGooglePayAvailable(existingPaymentRequired: Boolean = false): Single<GooglePayReadiness>
}
