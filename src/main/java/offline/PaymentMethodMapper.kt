package offline

import app.payment.PaymentMethod
import payment.PaymentCard

/**
 * Without an alias, the display name falls back to the scheme name, so name and scheme can hold
 * the same text.
 */
fun PaymentCard.toPaymentMethod(): PaymentMethod.CreditCard =
    PaymentMethod.CreditCard(
        identifier = id,
        name       = alias ?: scheme.name,
        scheme     = scheme.name,
        isExpired  = isExpired,
        bestId     = integratorAlias,
        expiresAt  = expires,
        nodeUrl    = scheme.nodeUrl
    )
