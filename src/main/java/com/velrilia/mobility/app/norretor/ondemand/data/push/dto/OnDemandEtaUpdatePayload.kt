package com.velrilia.mobility.app.norretor.ondemand.data.push.dto

/**
 * An on-demand ETA push: only which booking changed (written from OnDemandEtaUpdatePayloadJsonAdapter).
 */
data class OnDemandEtaUpdatePayload(
    val bookingId: String,
)
