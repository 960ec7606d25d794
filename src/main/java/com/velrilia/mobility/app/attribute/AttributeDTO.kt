/*
 * Moshi JSON model of an attribute, where name and value are required and privacyLevel and
 * verified are optional.
 */
package com.velrilia.mobility.app.attribute

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttributeDTO(
    val name: String,
    val value: String,
    val privacyLevel: String?,
    val verified: Boolean?
)
