/*
 * Looks up a transit mode by its type string in a metadata response and converts the match to an
 * EnrichedTransitMode.
 */
package app.transit3

import app.transit4.EnrichedTransitMode
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import metadata.toTransitMode

/**
 * first throws NoSuchElementException when no top-level mode has this type.
 */
public fun findTransitMode(transitMode: String, metadataResponseDTO: MetadataResponseDTO): EnrichedTransitMode =
    metadataResponseDTO.transitModes.first { it.type == transitMode }.toTransitMode()

public fun findEnrichedTransitMode(
    providerId: String?,
    agencyId: String?,
    transitMode: String,
    metadataResponseDTO: MetadataResponseDTO
): EnrichedTransitMode {
    val agency = metadataResponseDTO.agencies.find { it.id == agencyId }
    // The search tries the agency's leg provider first, then the agency's own modes, then the
    // top-level list. The first match wins.
    val mode = agency?.legProviders?.find { it.id == providerId }?.transitModes?.find { it.type == transitMode }?.toTransitMode()
        ?: agency?.transitModes?.find { it.type == transitMode }?.toTransitMode()
        ?: metadataResponseDTO.transitModes.find { it.type == transitMode }?.toTransitMode()

    // This throws IllegalArgumentException with the message below when no level has the type.
    requireNotNull(mode) { "Could not find enriched transit mode for providerId: $providerId, agencyId: $agencyId, transitMode: $transitMode" }

    return mode
}
