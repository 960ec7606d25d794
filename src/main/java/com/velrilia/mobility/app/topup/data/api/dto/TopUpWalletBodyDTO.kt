package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO

/**
 * Request body for top up.
 *
 * @property price The top-up price.
 * @property payment The payment method to use.
 * @property password An optional password.
 * @property walletId The wallet identifier.
 */
@JsonClass(generateAdapter = true)
data class TopUpWalletBodyDTO(
  val price: PriceDTO,
  val payment: PaymentMethodDTO,
  val password: String? = null,
  val walletId: Long,
)
