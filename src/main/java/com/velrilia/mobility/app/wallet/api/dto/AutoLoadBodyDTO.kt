/*
 * Pairs an amount with a funding source made of an id and a payment method type, with a
 * Moshi-generated adapter for each class; @Keep lets the enum constant names survive shrinking.
 */
package com.velrilia.mobility.app.wallet.api.dto

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO

@JsonClass(generateAdapter = true)
data class AutoLoadBodyDTO(
    val amount: PriceDTO,
    val fundingSource: FundingSource
) {
    @JsonClass(generateAdapter = true)
    data class FundingSource(
        val id: Long,
        val type: PaymentMethod,
    )

    @Keep
    enum class PaymentMethod {
        PAYMENT_CARD
    }
}
