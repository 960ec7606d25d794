/*
 * Checks whether Google Pay can be used and runs a payment sheet, turning the client's answers
 * into app result types. The readiness check blocks on the client task on an IO thread and turns
 * any exception into Unknown. A payment builds a JSON request and has the client start it. It then
 * passes the completed task to a one-shot activity result launcher, whose callback parses the
 * response and resumes the suspended caller.
 */
package app.payment.googlepay

import app.model.Money
import app.res3.GooglePayApi
import app.res3.GooglePayApi.PaymentResult
import app.res3.GooglePayConfiguration
import app.res3.GooglePayJsonFactory
import app.res3.GooglePayReadiness
import app.resources.ResourceIds
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import io.reactivex.Single
import kg.ApiEnvironment
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import n9.IsReadyToPayRequest
import n9.PaymentData
import n9.PaymentDataRequest
import n9.PaymentsClient
import org.json.JSONObject
import p9.ApiTaskResult
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * [GooglePayApi] implementation.
 *
 * Responsible for checking whether Google Pay is ready to pay, and parsing payment data results.
 */
internal class GooglePayServiceImpl(
    private val googlePayConfiguration: GooglePayConfiguration,
    private val paymentsClient: PaymentsClient,
    private val apiEnvironment: ApiEnvironment
) : GooglePayApi {

    override fun isGooglePayAvailable(existingPaymentRequired: Boolean): Single<GooglePayReadiness> {
        // rxSingle runs the blocking Tasks.await on Dispatchers.IO rather than on the subscriber's
        // thread; exceptions are caught inside checkReadyToPay, so they reach subscribers as
        // Unknown instead of onError.
        return rxSingle(Dispatchers.IO) { checkReadyToPay(isExistingPaymentMethodRequired = existingPaymentRequired) }
    }

    override suspend fun loadPaymentData(
        activity: ComponentActivity,
        amount: Money
    ): PaymentResult {
        val googlePayMerchantName = activity.resources.getString(ResourceIds.google_pay_merchant_name)

        // The merchant name comes from app resources, the gateway values from the API environment,
        // and the card networks from the same configuration the readiness check uses.
        val paymentDataRequest = GooglePayJsonFactory.buildPaymentDataRequest(
            priceValue = amount,
            googlePayMerchantName = googlePayMerchantName,
            gateway = apiEnvironment.gateway,
            gatewayMerchantId = apiEnvironment.gatewayMerchantId,
            availableCardNetworks = googlePayConfiguration.allowedCardPaymentNetworks,
        )

        // The caller stays suspended until the launcher callback resumes it or the coroutine is
        // cancelled.
        return activity.awaitPaymentData(paymentDataRequest)
    }

    private suspend fun checkReadyToPay(isExistingPaymentMethodRequired: Boolean): GooglePayReadiness {

        // A disabled configuration answers NotReady without contacting the payments client.
        if (!googlePayConfiguration.isGooglePayEnabled) return GooglePayReadiness.NotReady

        // Configured card networks are converted to their wallet constants, so readiness is judged
        // against the same networks loadPaymentData offers.
        val request =
            IsReadyToPayRequest.newBuilder().addAllowedPaymentMethods(GooglePayJsonFactory.allowedAuthMethodIds)
                .addAllowedCardNetworks(googlePayConfiguration.allowedCardPaymentNetworks.map { it.googleWalletConstant })
                .setExistingPaymentMethodRequired(isExistingPaymentMethodRequired).build()

        val task = paymentsClient.isReadyToPay(request)

        return try {
            // Waits at most 5 seconds; a task still running then throws TimeoutException and
            // yields Unknown, which is kept distinct from a definite NotReady.
            val isReadyToPay = Tasks.await(task, 5L, TimeUnit.SECONDS)
            GooglePayLogger.debug { "WelriRoPaymentServiceImpl isGooglePayAvailable called with isReadyToPay=$isReadyToPay" }
            if (isReadyToPay) GooglePayReadiness.Ready else GooglePayReadiness.NotReady
        } catch (e: ExecutionException) {
            GooglePayLogger.error(e) { "WelriRoPaymentServiceImpl isGooglePayAvailable called but exception occurred." }
            GooglePayReadiness.Unknown
        } catch (e: InterruptedException) {
            GooglePayLogger.error(e) { "WelriRoPaymentServiceImpl isGooglePayAvailable called but exception occurred." }
            GooglePayReadiness.Unknown
        } catch (e: TimeoutException) {
            GooglePayLogger.error(e) { "WelriRoPaymentServiceImpl isGooglePayAvailable called but exception occurred." }
            GooglePayReadiness.Unknown
        } catch (e: Exception) {
            GooglePayLogger.error(e) { "WelriRoPaymentServiceImpl isGooglePayAvailable called but exception occurred." }
            GooglePayReadiness.Unknown
        }
    }

    private suspend fun ComponentActivity.awaitPaymentData(paymentData: PaymentDataRequest): PaymentResult {
        return suspendCancellableCoroutine { continuation ->
            val paymentDataLauncher = Ref.ObjectRef<ActivityResultLauncher<Task<PaymentData>>>()
            // The callback unregisters first, so each payment uses a fresh one-shot registration
            // under this key.
            paymentDataLauncher.element = activityResultRegistry.register(
                "google_pay_key",
                p9.c_2()
            ) { paymentResponse: ApiTaskResult<PaymentData> ->
                paymentDataLauncher.element?.unregister()
                // Status codes: 0 success, 1 API error, 8 internal error, 16 canceled
                val result = when (paymentResponse.status.statusCode) {
                    // On success, getJSONObject and getString throw JSONException if
                    // paymentMethodData, info, billingAddress, tokenizationData or token is
                    // missing, and requireNotNull throws on a null result.
                    0 -> {
                        val rawPaymentData =
                            requireNotNull(paymentResponse.result).toJson()
                        val paymentMethodData = JSONObject(rawPaymentData)
                            .getJSONObject("paymentMethodData")

                        val billingAddress = paymentMethodData.getJSONObject("info")
                            .getJSONObject("billingAddress")

                        // optString gives an empty string for a missing key, so an absent billing
                        // field only logs a warning and still reaches BillingInfo as a blank
                        // value.
                        val expectedName = billingAddress.optString("name")
                        if (expectedName.isBlank()) GooglePayLogger.warn { "Expected name is blank" }

                        val expectedAddress1 = billingAddress.optString("address1")
                        if (expectedAddress1.isBlank()) GooglePayLogger.warn { "Expected address1 is blank" }

                        val expectedLocality = billingAddress.optString("locality")
                        if (expectedLocality.isBlank()) GooglePayLogger.warn { "Expected locality is blank" }

                        val expectedPostalCode = billingAddress.optString("postalCode")
                        if (expectedPostalCode.isBlank()) GooglePayLogger.warn { "Expected postalCode is blank" }

                        val expectedCountryCode = billingAddress.optString("countryCode")
                        if (expectedCountryCode.isBlank()) GooglePayLogger.warn { "Expected country is blank" }

                        val expectedState = billingAddress.optString("administrativeArea")
                        if (expectedState.isBlank()) GooglePayLogger.warn { "Expected state is blank" }

                        // Only the token is required for Success; billing values are passed
                        // through unchecked.
                        val token = paymentMethodData.getJSONObject("tokenizationData")
                            .getString("token")
                        GooglePayLogger.debug { "Google Pay success." }
                        PaymentResult.Success(
                            token = token, billingInfo = PaymentResult.Success.BillingInfo(
                                name = expectedName,
                                address1 = expectedAddress1,
                                locality = expectedLocality,
                                postalCode = expectedPostalCode,
                                countryCode = expectedCountryCode,
                                state = expectedState
                            )
                        )
                    }

                    // Example: status 16 gives Canceled, status 1 keeps the platform's message,
                    // and an unlisted code such as 7 falls to "Unknown error".
                    16 -> PaymentResult.Canceled
                    1 -> PaymentResult.Failure(paymentResponse.status.statusMessage)
                    8 -> PaymentResult.Failure("Internal error")
                    else -> PaymentResult.Failure("Unknown error")
                }
                // Resumes at most once; a continuation that is already resumed or cancelled is
                // left alone.
                if (!continuation.isCompleted) continuation.resume(result)
            }
            // Cancellation unregisters the launcher, so the registry keeps no callback for an
            // abandoned wait.
            continuation.invokeOnCancellation { paymentDataLauncher.element?.unregister() }
            // The sheet starts only after registration. When the client task completes, whether it
            // succeeded or failed, the task is launched through the launcher, and the outcome
            // comes back to the registered callback.
            paymentsClient.loadPaymentData(paymentData)
                .addOnCompleteListener { task -> paymentDataLauncher.element?.launch(task) }
        }
    }
}
