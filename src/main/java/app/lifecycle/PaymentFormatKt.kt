package app.lifecycle

import android.content.Context
import app.order2.Payment
import app.order2.PaymentMethod
import dk.velrilia.projects.dart.R

/** The text after a payment's name: a card's last four digits, other methods' details; null without details. */
fun Payment.formatPayment(context: Context): String? =
    details?.takeIf { it.isNotBlank() }?.let { if (type == PaymentMethod.PAYMENT_CARD) "•••• ${it.takeLast(4)}" else it }

/** [formatPayment] as spoken: "ending in 1 2 3 4" for a card (digits apart when [spellDigits]). */
fun Payment.formatPaymentForAccessibility(context: Context, spellDigits: Boolean): String? =
    details?.takeIf { it.isNotBlank() }?.let {
        if (type == PaymentMethod.PAYMENT_CARD) {
            val digits = it.takeLast(4)
            context.getString(R.string.payment_card_ending, if (spellDigits) digits.toList().joinToString(" ") else digits)
        } else it
    }
