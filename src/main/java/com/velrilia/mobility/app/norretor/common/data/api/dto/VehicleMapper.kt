package com.velrilia.mobility.app.norretor.common.data.api.dto

import app.model.Coordinate
import route2.Route
import app.transit5.Stop
import app.trip.model.Trip
import app.norretor.model.Vehicle

/**
 * Each id pair is passed feed first, then id, the reverse of the DTO field order.
 * scheduledArrivalTime is always null because the DTO carries no such value.
 */
internal fun VehicleDTO.toVehicleModel(): Vehicle {
  return Vehicle(
      id = id,
      transitMode = transitMode,
      orientation = orientation,
      coordinate = Coordinate(coordinate.latitude, coordinate.longitude),
      tripId = Trip.UniqueTripId.fromFeedAndTrip(trip.feedId, trip.id),
      routeId = Route.UniqueRouteId.create(route.feedId, route.id),
      stopId = Stop.UniqueStopId.create(stop.feedId, stop.id),
      headSign = headSign,
      shortCode = shortCode,
      symbolCode = symbolCode,
      color = color,
      textColor = textColor,
      iconUrl = iconUrl,
      scheduledArrivalTime = null
  )
}
