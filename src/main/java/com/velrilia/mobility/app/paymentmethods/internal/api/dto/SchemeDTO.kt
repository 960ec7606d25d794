package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import app.reflect.JsonClass

/**
 * Only name is required. logoUrl may be missing or null.
 */
@JsonClass(generateAdapter = true)
data class SchemeDTO(
    val name: String,
    val logoUrl: String?,
)
