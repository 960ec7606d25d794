/*
 * Converts a planner response and its metadata into the shared Plan model. toPlannerResult maps
 * each group, each group maps its journeys through toJourney, and each journey maps its legs
 * through toLegs. The metadata and the GeoMath instance are passed down unchanged from the top
 * call to toLegs, where they are used per leg. Each leg looks up its enriched transit mode once
 * and hands it to the trip and route mappers, so missing route colors can fall back to it. The
 * journey-level fare is mapped directly, while leg fares are matched to legs by leg id.
 */
package planner

import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.AnnouncementDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.IntermediateStopDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyFareDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyLegDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.LegDestinationDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.LegFareDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.LegOriginDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.LegTripDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.PlannedLocationDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.PlannerGroupDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.StopDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.TripRouteDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response.PlannerResponseDTO
import coordinates.toLatLng
import app.transit3.findEnrichedTransitMode
import fare.Fare
import app.map4.GeoMath
import app.journey.model.Journey
import app.journey.model.ObviVioStatus
import app.journey.model.Plan
import app.journey.model.PlannedLocation
import app.journey.JourneyLeg
import app.norretor.data.mapAlert
import app.norretor.data.mapArrivalDeparture
import app.norretor.data.mapOccupancy
import app.model.Coordinate
import app.payment3.totalToMoney
import app.status.ValidityState
import app.journey.stop.IntermediateStop
import app.journey.stop.Stop
import app.transit4.EnrichedTransitMode

/** Projects planner-specific DTOs onto the shared Journey / status types. */
object PlannerMapper {

    /**
     * Groups and journeys keep their input order because map preserves it. A null announcements
     * list stays null and is not turned into an empty list.
     */
    fun toPlannerResult(
        plannerResponseDTO: PlannerResponseDTO,
        metadataResponseDTO: MetadataResponseDTO,
        latLngCalculator: GeoMath
    ): Plan =
        Plan(
            groups = plannerResponseDTO.groups.map { it.toJourneyGroup(metadataResponseDTO, latLngCalculator) },
            announcements = plannerResponseDTO.announcements?.map { it.toAnnouncement() }
        )

    /**
     * Looks up the enriched transit mode for this leg from the metadata, keyed by
     * (providerId, agencyId, transitMode).
     */
    private fun JourneyLegDTO.toEnrichedTransitMode(
        metadataDTO: MetadataResponseDTO,
    ): EnrichedTransitMode = findEnrichedTransitMode(providerId, agencyId, transitMode, metadataDTO)

    /**
     * A DTO without a max price yields a Fare whose maxPrice is null; only the min price is always
     * converted.
     */
    private fun JourneyFareDTO.toJourneyFare(): Fare =
        Fare(
            catalogNodeId = catalogNodeId,
            minPrice = price.min.totalToMoney(),
            maxPrice = price.max?.totalToMoney()
        )

    /**
     * Performs the same conversion as toJourneyFare, but for one entry of the leg fare list.
     */
    private fun LegFareDTO.toLegFare(): Fare =
        Fare(
            catalogNodeId = catalogNodeId,
            minPrice = price.min.totalToMoney(),
            maxPrice = price.max?.totalToMoney()
        )

    /**
     * A destination without a stop keeps a null stop; the arrival is always mapped.
     */
    private fun LegDestinationDTO.toTo(): JourneyLeg.Destination =
        JourneyLeg.Destination(
            arrival = arrival.mapArrivalDeparture(),
            name = name,
            stop = stop?.toStop()
        )

    private fun LegOriginDTO.toFrom(): JourneyLeg.Origin =
        JourneyLeg.Origin(
            departure = departure.mapArrivalDeparture(),
            layoverTimeInSeconds = layoverTimeInSeconds,
            name = name,
            stop = stop?.toStop()
        )

    /**
     * Feed colors take precedence. Color and text color fall back to the enriched transit mode
     * separately, so a route with a color but no text color gets its own color and the mode's text
     * color.
     */
    private fun TripRouteDTO.toRoute(enrichedTransitMode: EnrichedTransitMode): JourneyLeg.Trip.Route =
        JourneyLeg.Trip.Route(
            id = id,
            feedId = feedId,
            shortName = shortName,
            longName = longName,
            color = color ?: enrichedTransitMode.color,
            textColor = textColor ?: enrichedTransitMode.textColor,
            alerts = alerts?.map { it.mapAlert() },
        )

    /**
     * Receives the mode already looked up in toLegs, so the metadata is searched once per leg
     * rather than again for the trip. The this@toTrip label makes route read this DTO's own
     * property.
     */
    private fun LegTripDTO.toTrip(enrichedTransitMode: EnrichedTransitMode): JourneyLeg.Trip =
        JourneyLeg.Trip(
            id = id,
            feedId = feedId,
            headSign = headSign,
            occupancy = occupancy?.mapOccupancy(),
            directionId = directionId,
            alerts = alerts?.map { it.mapAlert() },
            intermediateStops = intermediateStops?.map { it.toIntermediateStop() },
            route = this@toTrip.route.toRoute(enrichedTransitMode),
        )

    /**
     * Unlike a plain Stop, an intermediate stop also carries a location and its own times; a
     * missing departure or arrival stays null.
     */
    private fun IntermediateStopDTO.toIntermediateStop(): IntermediateStop =
        IntermediateStop(
            id = id,
            feedId = feedId,
            name = name,
            alerts = alerts?.map { it.mapAlert() },
            departure = departure?.mapArrivalDeparture(),
            arrival = arrival?.mapArrivalDeparture(),
            location = location.toLatLng(),
        )

    /**
     * Only identity, name and alerts are mapped, because origin and destination hold their own
     * times.
     */
    private fun StopDTO.toStop(): Stop =
        Stop(
            id = id,
            feedId = feedId,
            name = name,
            alerts = alerts?.map { it.mapAlert() },
        )

    /**
     * Maps each leg independently and keeps its order. A leg's fare is the first LegFareDTO whose
     * legIds contains the leg id. A leg listed in no fare gets null, and a leg listed in several
     * fares gets only the first match.
     */
    fun List<JourneyLegDTO>.toLegs(
        metadataResponseDTO: MetadataResponseDTO,
        legFares: List<LegFareDTO>?,
        latLngCalculator: GeoMath
    ): List<JourneyLeg> =
        this.map { dto ->
            val enrichedTransitMode = dto.toEnrichedTransitMode(metadataResponseDTO)
            // Decoded once into points so the filter below can index the previous point. The raw
            // string is kept as well, as encodedGeometry.
            val points = latLngCalculator.decode(dto.geometry)
            JourneyLeg(
                id = dto.id,
                agencyId = dto.agencyId,
                providerId = dto.providerId,
                providerName = if (dto.agencyId != null && dto.providerId != null) {
                    // Takes the first agency with a matching id, then the first of its
                    // legProviders with a matching id. A miss at either step, or a null
                    // legProviders, yields a null name.
                    metadataResponseDTO.agencies.find { agency -> agency.id == dto.agencyId }
                        ?.legProviders?.find { provider -> provider.id == dto.providerId }?.name
                } else {
                    // If either id is missing, the lookup is skipped entirely instead of matching
                    // against null ids.
                    null
                },
                distanceInMeters = dto.distanceInMeters,
                durationInSeconds = dto.durationInSeconds,
                transitMode = enrichedTransitMode,
                // Skips points that repeat the point right before them
                geometry = points.mapIndexedNotNull { index, point ->
                    if (index > 0) {
                        val previous = points[index - 1]
                        // Each point is compared with the previous decoded point, not the last
                        // kept one, so runs collapse. For example, A, A, A, B becomes A, B.
                        // Equality on doubles is exact, so points that differ only slightly are
                        // all kept.
                        if (previous.latitude == point.latitude && previous.longitude == point.longitude) {
                            null
                        } else {
                            Coordinate(point.latitude, point.longitude)
                        }
                    } else {
                        // The first point is always kept, and an empty decode gives an empty
                        // geometry.
                        Coordinate(point.latitude, point.longitude)
                    }
                },
                encodedGeometry = dto.geometry,
                from = dto.from.toFrom(),
                to = dto.to.toTo(),
                trip = dto.trip?.toTrip(enrichedTransitMode),
                fare = legFares?.find { fare -> fare.legIds.contains(dto.id) }?.toLegFare()
            )
        }

    /** Projects a [JourneyDTO] onto the shared [Journey] type. */
    fun JourneyDTO.toJourney(
        metadataResponseDTO: MetadataResponseDTO,
        latLngCalculator: GeoMath
    ): Journey =
        Journey(
            id = id,
            origin = origin.toPlannedLocation(),
            destination = destination.toPlannedLocation(),
            startTime = startTime.toInstant(),
            endTime = endTime.toInstant(),
            durationInSeconds = durationInSeconds,
            distanceInMeters = distanceInMeters,
            unreachable = unreachable,
            fare = fares?.journeyFare?.toJourneyFare(),
            legs = legs.toLegs(
                metadataResponseDTO = metadataResponseDTO,
                legFares = fares?.legFares,
                latLngCalculator = latLngCalculator
            ),
            obviVioStatus = status.toValidity()
        )

    /** Maps planner-side [ValidityState] onto the shared [ObviVioStatus]. */
    private fun ValidityState?.toValidity(): ObviVioStatus? =
        when (this) {
            ValidityState.VALID -> ObviVioStatus.VALID
            ValidityState.INVALID -> ObviVioStatus.INVALID
            // A missing status stays null rather than defaulting to VALID or INVALID.
            null -> null
        }

    /**
     * Maps [AnnouncementDTO.Priority] onto the shared
     * [Plan.Announcement.Priority]. An unknown priority maps to [fallback].
     */
    private fun AnnouncementDTO.Priority.toSeverity(
        fallback: Plan.Announcement.Priority,
    ): Plan.Announcement.Priority =
        when (this) {
            AnnouncementDTO.Priority.LOW -> Plan.Announcement.Priority.Low
            AnnouncementDTO.Priority.MEDIUM -> Plan.Announcement.Priority.Medium
            AnnouncementDTO.Priority.HIGH -> Plan.Announcement.Priority.High
            // The caller picks the fallback. toAnnouncement passes High, so an announcement with
            // an UNKNOWN priority is shown as High.
            AnnouncementDTO.Priority.UNKNOWN -> fallback
        }

    /**
     * Title and body pass through unchanged; only the priority is translated.
     */
    private fun AnnouncementDTO.toAnnouncement(): Plan.Announcement =
        Plan.Announcement(
            priority = priority.toSeverity(fallback = Plan.Announcement.Priority.High),
            title = title,
            body = body,
        )

    /** Maps a planner group and its journeys. */
    private fun PlannerGroupDTO.toJourneyGroup(
        metadataDTO: MetadataResponseDTO,
        latLngCalculator: GeoMath
    ): Plan.Group =
        Plan.Group(
            name = name,
            journeys = journeys.map { journey ->
                journey.toJourney(
                    metadataResponseDTO = metadataDTO,
                    latLngCalculator = latLngCalculator
                )
            }
        )

    /** Projects a [PlannedLocationDTO] onto the shared [PlannedLocation]. */
    private fun PlannedLocationDTO.toPlannedLocation(): PlannedLocation =
        PlannedLocation(
            latLng = this.location.toLatLng(),
            name = name
        )

}
