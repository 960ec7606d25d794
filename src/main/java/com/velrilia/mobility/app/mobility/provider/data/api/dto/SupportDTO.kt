/*
 * Support contact data; email and phone must be non-null.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportDTO(
    @Json(name = "email")
    val email: String,
    @Json(name = "faqUrl")
    val faqUrl: String?,
    @Json(name = "phone")
    val phone: String,
    val chatBotUrl: String?
)
