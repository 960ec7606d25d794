/*
 * Describes one payment reference: a type drawn from a fixed enum, an amount, and an optional
 * entity id and token, plus string attributes that default to an empty map.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.velrilia.app.base.utils.entity.PriceDTO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethodReferenceDTO(
    val entityRef: Long?,
    val type: PaymentMethodType,
    val attributes: HashMap<String, String> = HashMap(),
    val amount: PriceDTO,
    val token: String?,
) {
    /**
     * No adapter is generated for the enum, so JSON strings are matched to constants by whatever
     * enum adapter the Moshi instance supplies.
     */
    @JsonClass(generateAdapter = false)
    enum class PaymentMethodType {
        APPLE_PAY,
        GOOGLE_PAY,
        PAYMENT_CARD,
        CREDITS,
        INVOICE,
        PAYMENT_NONE,
        UNKNOWN
    }
}
