/*
 * Holds a scheme with a required name and an optional logo URL.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchemeDTO(
    val name: String,
    val logoUrl: String?,
)
