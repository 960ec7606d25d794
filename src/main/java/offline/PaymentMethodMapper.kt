/*
 * Maps a Card to a credit-card PaymentMethod, naming it by its alias or, when the alias is null,
 * by its scheme name.
 */
package offline

import app.payment.PaymentMethod
import payment.Card

fun Card.toPaymentMethod(): PaymentMethod.CreditCard =
    PaymentMethod.CreditCard(
        identifier = id,
        name       = alias ?: scheme.name,
        scheme     = scheme.name,
        expired    = expired,
        integratorAlias = integratorAlias,
        expiresAt  = expires,
        iconUrl    = scheme.logoUrl
    )
