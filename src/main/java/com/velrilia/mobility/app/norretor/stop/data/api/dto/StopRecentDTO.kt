/*
 * Wraps one stop, read from and written under the JSON key "object".
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StopRecentDTO(@Json(name = "object") val stop: StopDTO)
