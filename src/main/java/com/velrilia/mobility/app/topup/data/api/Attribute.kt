package com.velrilia.mobility.app.topup.data.api

import com.squareup.moshi.JsonClass

/**
 * One name/value attribute of a payment method in a top-up order (PaymentMethodDTO.attributes); written from
 * its generated adapter (AttributeJsonAdapter: both fields required).
 */
@JsonClass(generateAdapter = true)
data class Attribute(
    val name: String,
    val value: String,
)
