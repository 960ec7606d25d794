/*
 * Maps the payment methods API DTOs onto domain models. The top-level mapper hands each card and
 * credits account to its own mapper, and the card mapper also converts its scheme.
 */
package app.paymentmethods2

import com.velrilia.mobility.app.paymentmethods.internal.api.dto.CardDTO
import com.velrilia.mobility.app.paymentmethods.internal.api.dto.CreditsAccountDTO
import com.velrilia.mobility.app.paymentmethods.internal.api.dto.PaymentMethodsDTO
import com.velrilia.mobility.app.paymentmethods.internal.api.dto.SchemeDTO
import payment.CreditsAccount
import payment.Card
import payment.PaymentMethods
import payment.Scheme

internal fun PaymentMethodsDTO.toPaymentMethodsModel() = PaymentMethods(
    paymentCards = paymentCards?.map(CardDTO::toCardModel) ?: emptyList(),
    creditsAccounts = creditsAccounts?.map(CreditsAccountDTO::toCreditsAccountModel) ?: emptyList()
)

/**
 * Every field but scheme passes through unchanged; scheme goes through toSchemeModel.
 */
internal fun CardDTO.toCardModel() = Card(
    id = id,
    alias = alias,
    integratorAlias = integratorAlias,
    scheme = scheme.toSchemeModel(),
    expired = expired,
    expires = expires,
    attributes = attributes
)

internal fun CreditsAccountDTO.toCreditsAccountModel() = CreditsAccount(
    id = id,
    availableAmount = availableAmount,
    creditsUnit = creditsUnit,
    createdAt = createdAt,
    expiresAt = expiresAt
)

internal fun SchemeDTO.toSchemeModel() = Scheme(
    name = name,
    logoUrl = logoUrl
)
