/*
 * Pairs one TripState with an ordered list of trip entries; Moshi generates its adapter.
 */
package dk.velrilia.projects.dart.legacy.data.dto

import com.squareup.moshi.JsonClass
import dk.velrilia.projects.dart.legacy.data.dto.TripTimeDTO.TripState

@JsonClass(generateAdapter = true)
data class TripTimeTableDTO(val state: TripState, val entries: List<TripEntryDTO>)
