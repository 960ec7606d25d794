package app.res3

import androidx.activity.ComponentActivity
import app.model.Money
import io.reactivex.Single

/** The phone-wallet payment service (implemented by app.payment.googlepay.GooglePayServiceImpl). */
interface GooglePayApi {
    fun isGooglePayAvailable(existingPaymentRequired: Boolean = false): Single<GooglePayReadiness>

    /** Shows the payment sheet for [amount] and answers what the user did (GooglePayServiceImpl). */
    suspend fun loadPaymentData(activity: ComponentActivity, amount: Money): PaymentResult

    sealed class PaymentResult {
        data class Success(val token: String, val billingInfo: BillingInfo) : PaymentResult() {
            data class BillingInfo(
                val name: String, val address1: String, val locality: String,
                val postalCode: String, val countryCode: String, val state: String,
            )
        }
        data object Canceled : PaymentResult()
        data class Failure(val message: String?) : PaymentResult()
    }
}

/** The billing address as order payment attributes (GooglePayViewModel adds them to the payment info). */
fun GooglePayApi.PaymentResult.Success.BillingInfo.billingInfoToMap(): Map<String, String> = mapOf(
    "name" to name, "address1" to address1, "locality" to locality,
    "postalCode" to postalCode, "countryCode" to countryCode, "state" to state,
)
