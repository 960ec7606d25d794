/*
 * Models one past booking for display and for JSON through Moshi-generated adapters: the route
 * geometry, a status, a list of passenger or property items and an optional rider review. Nullable
 * fields accept absent or null values.
 */
package com.velrilia.mobility.app.ondemand.presentation

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO
import java.time.Instant

@JsonClass(generateAdapter = true)
data class HistoricalBookingDetailUI(
    val id: String,
    val iconUrl: String,
    val vehicleName: String?,
    val destinationName: String?,
    val destinationInstant: Instant?,
    val originName: String?,
    val originInstant: Instant,
    val originCoordinate: CoordinateDTO,
    val destinationCoordinate: CoordinateDTO,
    val geometry: List<CoordinateDTO>,
    val journeyLineColor: Int,
    val status: Status,
    val passengerOrProperty: List<PassengerOrProperty>,
    val riderReview: Review?
) {
    @JsonClass(generateAdapter = true)
    data class PassengerOrProperty(
        val displayName: String,
        val iconUrl: String,
        val count: Int
    )

    @Keep
    enum class Status {
        COMPLETED,
        CANCELLED,
        NO_SHOW
    }

    /**
     * comment may be null even when a rating is present.
     */
    @JsonClass(generateAdapter = true)
    data class Review(val rating: Double, val comment: String?)
}
