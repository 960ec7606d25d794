/*
 * The @FromJson and @ToJson methods let Moshi read and write the typed status payload through the
 * raw string payload. Reading lower-cases the strings with Locale.ROOT and matches them to enum
 * constants. Writing lower-cases the enum names, so each known value round-trips.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.push.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO.BookingStatus
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO.CancellationCause
import java.util.Locale
import app.ondemand6.OnDemandStatusUpdatePayload

// Converts between the lower-case string form of a status push and its typed enums.
internal class OndemandStatusUpdatePayloadAdapter {
    /**
     * Matching ignores case, so "In_Progress" becomes IN_PROGRESS. Any unmatched status, including
     * "unknown", becomes BookingStatus.UNKNOWN instead of failing, and an unmatched cause becomes
     * null.
     */
    @FromJson
    fun payloadFromStringPayload(stringPayload: OnDemandStatusUpdateStringPayload): OnDemandStatusUpdatePayload = OnDemandStatusUpdatePayload(
        bookingId = stringPayload.bookingId,
        status = when (stringPayload.status.lowercase(Locale.ROOT)) {
            "accepted" -> BookingStatus.ACCEPTED
            "arriving" -> BookingStatus.ARRIVING
            "in_progress" -> BookingStatus.IN_PROGRESS
            "processing" -> BookingStatus.PROCESSING
            "completed" -> BookingStatus.COMPLETED
            "cancelled" -> BookingStatus.CANCELLED
            else -> BookingStatus.UNKNOWN
        },
        cancellationCause = stringPayload.cancellationCause?.lowercase(Locale.ROOT)?.let { cc ->
            when (cc) {
                "no_drivers_available" -> CancellationCause.NO_DRIVERS_AVAILABLE
                "driver_cancelled" -> CancellationCause.DRIVER_CANCELLED
                "rider_cancelled" -> CancellationCause.RIDER_CANCELLED
                "admin_cancelled" -> CancellationCause.ADMIN_CANCELLED
                "no_show" -> CancellationCause.NO_SHOW
                "other" -> CancellationCause.OTHER
                else -> null
            }
        },
    )

    /**
     * UNKNOWN is written as "unknown", which reads back as UNKNOWN through the else branch. A
     * cause that was read as null is written as null, so the unrecognised string is not kept.
     */
    @ToJson
    fun payloadToStringPayload(payload: OnDemandStatusUpdatePayload): OnDemandStatusUpdateStringPayload = OnDemandStatusUpdateStringPayload(
        bookingId = payload.bookingId,
        status = payload.status.name.lowercase(Locale.ROOT),
        cancellationCause = payload.cancellationCause?.name?.lowercase(Locale.ROOT),
    )
}
