/*
 * Raw status push, with status and cause still plain strings before enum mapping.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.push.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class OnDemandStatusUpdateStringPayload(
    val bookingId: String,
    val status: String,
    val cancellationCause: String?,
)
