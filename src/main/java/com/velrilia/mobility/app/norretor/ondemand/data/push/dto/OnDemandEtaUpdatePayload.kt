package com.velrilia.mobility.app.norretor.ondemand.data.push.dto

import com.squareup.moshi.JsonClass

/**
 * An on-demand ETA push: only which booking changed (written from OnDemandEtaUpdatePayloadJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class OnDemandEtaUpdatePayload(
    val bookingId: String,
)
