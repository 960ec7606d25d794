package dk.velrilia.projects.dart.legacy.common.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a monetary amount
 */
@JsonClass(generateAdapter = true)
data class AmountEntity(
    /** The amount of money, without currency */
    @Json(name = "value") val value: Long,

    /** The currency of the amount */
    @Json(name = "currency") val currency: String?
)
