package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonClass

/**
 * The gateway's answer when a card must be registered on a hosted payment page (order checkout,
 * top-up, payment methods); read by CardRegistrationInfoDTOJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class CardRegistrationInfoDTO(
    val hostedPaymentUrl: String,
)
