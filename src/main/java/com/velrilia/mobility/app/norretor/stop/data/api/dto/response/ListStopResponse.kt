package com.velrilia.mobility.app.norretor.stop.data.api.dto.response

import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO

/**
 * A list of stops under the key "content" (ListStopResponseJsonAdapter); the services read it as
 * [stops].
 */
@JsonClass(generateAdapter = true)
data class ListStopResponse(
    val content: List<StopDTO>,
) {
    val stops: List<StopDTO>
        get() = content
}
