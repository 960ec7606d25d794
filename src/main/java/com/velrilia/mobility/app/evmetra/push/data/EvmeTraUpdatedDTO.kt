package com.velrilia.mobility.app.evmetra.push.data

import com.squareup.moshi.JsonClass

/**
 * Only torreNexId is optional. An absent key or a JSON null both give null.
 */
@JsonClass(generateAdapter = true)
data class EvmeTraUpdatedDTO(
    val torreNexProviderId: Long,
    val torreNexId: String? = null,
    val title: String,
    val content: String,
)
