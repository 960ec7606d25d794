/*
 * Describes what the checkout screen supplies: order figures, a prebuilt order request, a stream
 * of Google Pay token results and whether only payment is wanted. Through its binder it also
 * receives UI models.
 */
package app.checkout.googlepay

import app.mvp.SingleBinder
import app.order.PlaceOrder
import app.res3.GooglePayApi
import io.reactivex.Observable

internal interface GooglePayView : SingleBinder<GooglePayUiModel> {

    val currencyCode: String

    val orderTotal: Long

    val orderId: Long

    val orderRequest: PlaceOrder

    val paymentTokenResults: Observable<GooglePayApi.PaymentResult.Success>

    val isPaymentOnly: Boolean
}
