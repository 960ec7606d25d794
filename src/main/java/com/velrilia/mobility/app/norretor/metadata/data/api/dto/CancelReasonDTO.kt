package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * A reason a rider can pick when cancelling a booking (BookingDTO.cancelReasons).
 * Written from its callers: CancelReasonDTOJsonAdapter and metadata/MetadataMappersKt.toCancelReason().
 */
@JsonClass(generateAdapter = true)
data class CancelReasonDTO(
    val type: String,
    val iconUrl: String,
    val name: String,
)
