// Stand-in for the phone wallet (Google Pay through Play Services wallet, which Robolectric has not):
// the device answers NotReady and payments fail (unpaid) unless a test sets [readiness] / [paymentResult]. The app's own GooglePayServiceImpl needs the
// wallet client and is not built.
package app.res3

import androidx.activity.ComponentActivity
import app.model.Money
import io.reactivex.Single

class GooglePayStandIn : GooglePayApi {
    override fun isGooglePayAvailable(existingPaymentRequired: Boolean): Single<GooglePayReadiness> = Single.just(readiness)

    /** No wallet on this device: unpaid unless a test sets [paymentResult]. */
    override suspend fun loadPaymentData(activity: ComponentActivity, amount: Money): GooglePayApi.PaymentResult = paymentResult

    companion object {
        @JvmField var readiness: GooglePayReadiness = GooglePayReadiness.NotReady
        @JvmField var paymentResult: GooglePayApi.PaymentResult = GooglePayApi.PaymentResult.Failure("No phone wallet on this device")
    }
}
