/*
 * Reports a buy attempt with one method parameter per payment part and, when promo codes exist,
 * the first code only; also checks whether any part pays by card.
 */
package app.order

import app.payment.PaymentMethod.CreditCard
import app.payment.PaymentMethod.CreditPaymentMethod
import app.payment.PaymentMethod.GooglePayPaymentMethod
import app.payment.PaymentMethod.SplitPaymentMethod
import app.payment.PaymentMethod.UnstoredCard
import app.payment.isCard
import app.tracking.TrackingParameter
import app.tracking.Tracker

fun OrderData.trackBuyAttempt(tracker: Tracker) {
    val methods = paymentParts.map {
        when (it.paymentMethod) {
            is CreditPaymentMethod -> "WALLET"
            is UnstoredCard -> "CREDIT_CARD"
            is CreditCard -> "CREDIT_CARD"
            is GooglePayPaymentMethod -> "GOOGLE_PAY"
            is SplitPaymentMethod -> "CREDIT_CARD"
            // A part without a payment method still adds a method parameter, with an empty text
            // value.
            null -> ""
        }
    }

    val parameters = methods.map { TrackingParameter.createTextParameter("method", it) }.toMutableList()

    if (discounts.isNotEmpty()) {
        parameters.add(TrackingParameter.createTextParameter("promo", discounts.first().code))
    }

    tracker.trackEventWithParameters("BuyAttempt", parameters)
}

/**
 * A null payment method counts as not a card.
 */
fun List<PaymentPart>.hasSavedPaymentMethod(): Boolean = any { it.paymentMethod?.isCard() == true }
