package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonClass

/**
 * A geocoding suggestion: read and written by SuggestionDTOJsonAdapter (keys "id" and "name").
 */
@JsonClass(generateAdapter = true)
data class SuggestionDTO(
    val id: String,
    val name: String,
)
