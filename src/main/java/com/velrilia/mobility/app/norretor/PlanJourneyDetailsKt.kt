package com.velrilia.mobility.app.norretor

import app.journey.model.Journey
import java.time.ZonedDateTime

fun PlaceSearchSet.toPlanJourneyDetails(): PlanJourneyDetails =
    PlanJourneyDetails(
        from = origin.toPlanJourneySelection(),
        to = destination.toPlanJourneySelection(),
        dateTime = dateTime,
        travelCriteria = travelCriteria,
    )

/**
 * Both ends become Place, so Home and Work are not kept. The time is now and the criteria is
 * DEPART_AT, whatever the journey held.
 */
fun Journey.fromSavedRoute(): PlanJourneyDetails =
    PlanJourneyDetails(
        from =
            PlanJourneySelection.Place(
                name = origin.name,
                lat = origin.location.lat,
                lng = origin.location.lng,
            ),
        to =
            PlanJourneySelection.Place(
                name = destination.name,
                lat = destination.location.lat,
                lng = destination.location.lng,
            ),
        dateTime = ZonedDateTime.now(),
        travelCriteria = TravelCriteria.DEPART_AT,
    )
