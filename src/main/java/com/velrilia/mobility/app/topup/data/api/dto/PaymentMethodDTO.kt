/*
 * Payment method payload: a type, a nullable entity reference and a list of attributes that
 * defaults to empty.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.topup.data.api.Attribute

@JsonClass(generateAdapter = true)
data class PaymentMethodDTO(
    val type: PaymentType,
    val entityRef: Long?,
    val attributes: List<Attribute> = emptyList(),
) {
    /**
     * With generateAdapter = false, Moshi's built-in enum handling maps JSON strings to these
     * constant names.
     */
    @JsonClass(generateAdapter = false)
    enum class PaymentType {
        GOOGLE_PAY, PAYMENT_CARD, CREDITS, PAYMENT_NONE
    }
}
