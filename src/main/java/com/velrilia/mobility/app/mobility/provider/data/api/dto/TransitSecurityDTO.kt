package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * dorronoOrganizationId is read from and written to the JSON key "dorronoOrgId", not from its
 * property name.
 */
@JsonClass(generateAdapter = true)
data class TransitSecurityDTO(
    @Json(name = "phone")
    val phone: String,
    @Json(name = "url")
    val url: String?,
    @Json(name = "dorronoOrgId")
    val dorronoOrganizationId: Int?
)
