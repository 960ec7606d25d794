/*
 * Converts between top-up domain types and transport DTOs. The payment-method mapping turns a
 * sealed domain type into a DTO type plus an optional card reference. The configuration mapping
 * turns raw amounts and a currency code into Money values for the dynamic range, the fixed options
 * and the overall cap.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import app.model.Money
import java.util.Currency
import topup.OrderPaymentMethod
import topup.TopUpConf

/**
 * The when covers every listed subtype, and an unstored card is sent as PAYMENT_NONE.
 */
internal fun OrderPaymentMethod.toPaymentMethodDto(): PaymentMethodDTO = PaymentMethodDTO(
    type = when (this) {
      is OrderPaymentMethod.Credits -> PaymentMethodDTO.PaymentType.CREDITS
      is OrderPaymentMethod.CreditCard -> PaymentMethodDTO.PaymentType.PAYMENT_CARD
      is OrderPaymentMethod.GooglePay -> PaymentMethodDTO.PaymentType.GOOGLE_PAY
      is OrderPaymentMethod.UnstoredCard -> PaymentMethodDTO.PaymentType.PAYMENT_NONE
    },
    entityRef = if (this is OrderPaymentMethod.CreditCard) identifier else null
)

/**
 * Currency.getInstance throws IllegalArgumentException when the code is not a valid ISO 4217
 * currency, which makes the whole mapping fail.
 */
internal fun TopUpConfDTO.toPriceConfig(): TopUpConf {
  val range = TopUpConf.DynamicAmount(
      min = Money(dynamic.min, Currency.getInstance(unit.currency)),
      max = Money(dynamic.max, Currency.getInstance(unit.currency)),
  )
  val options = fixed.map { Money(it, Currency.getInstance(unit.currency)) }
  // For example, with maxTotal null and dynamic.max 5000, the cap becomes Money(5000, currency),
  // the same as the range's upper bound.
  return TopUpConf(
    // Take the maximum amount Users can top up.
    maxTotal = Money(
      // If no value was set fall back to the maximum allowed in dynamic range
      maxTotal ?: dynamic.max,
      Currency.getInstance(unit.currency)
    ),
    dynamic = range,
    fixed = options
  )
}
