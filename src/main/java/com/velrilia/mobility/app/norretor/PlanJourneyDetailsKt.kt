/*
 * Builds PlanJourneyDetails either from a PlaceSearchSet, converting each end through
 * toPlanJourneySelection and keeping its time and criteria, or from a saved Journey.
 */
package com.velrilia.mobility.app.norretor

import app.journey.model.Journey
import java.time.ZonedDateTime

fun PlaceSearchSet.toPlanJourneyDetails(): PlanJourneyDetails =
    PlanJourneyDetails(
        origin = origin.toPlanJourneySelection(),
        destination = destination.toPlanJourneySelection(),
        dateTime = dateTime,
        travelCriteria = travelCriteria,
    )

/**
 * Both ends become Place selections from name and latLng, and no time is taken from the Journey:
 * it always departs at the current moment.
 */
fun Journey.fromSavedRoute(): PlanJourneyDetails =
    PlanJourneyDetails(
        origin =
            PlanJourneySelection.Place(
                name = origin.name,
                lat = origin.latLng.latitude,
                lng = origin.latLng.longitude,
            ),
        destination =
            PlanJourneySelection.Place(
                name = destination.name,
                lat = destination.latLng.latitude,
                lng = destination.latLng.longitude,
            ),
        dateTime = ZonedDateTime.now(),
        travelCriteria = TravelCriteria.DEPART_AT,
    )
