/*
 * Holds the optional card alias sent when a card is renamed.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardAliasDTO(
    val alias: String?
)
