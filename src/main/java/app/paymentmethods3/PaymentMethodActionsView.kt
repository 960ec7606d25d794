/*
 * Declares a view bound to one payment-method UI model at a time, exposing its retry, delete and
 * add events as Unit streams.
 */
package app.paymentmethods3

import app.mvp.SingleBinder
import app.paymentmethods.items.PaymentMethodUiModel
import io.reactivex.Observable

interface PaymentMethodActionsView : SingleBinder<PaymentMethodUiModel> {

    val retryStream: Observable<Unit>

    val deleteStream: Observable<Unit>

    val addStream: Observable<Unit>
}
