/*
 * Moshi-generated adapter parses a place; all three fields are required and non-null.
 */
package dk.velrilia.projects.dart.legacy.norretor.data.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO

@JsonClass(generateAdapter = true)
data class PlaceDTO (
    val name: String,
    val coordinate: CoordinateDTO,
    val address: String
)
