package com.velrilia.mobility.app.evmetra.data.dto

import app.reflect.JsonClass

@JsonClass(generateAdapter = true)
data class ProviderResponseDTO(
    val content: List<ProviderWithTimestampDTO>
)
