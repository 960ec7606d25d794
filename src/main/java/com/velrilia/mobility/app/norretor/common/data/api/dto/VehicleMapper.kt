/*
 * Maps a parsed VehicleDTO onto the app's Vehicle model. It passes scalar and nullable fields
 * through as they are, rebuilds the coordinate from lat and lng, and turns each stop, route and
 * trip reference into a unique id built from feedId, then id.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import app.model.Coordinate
import route2.Route
import app.transit5.Stop
import app.trip.model.Trip
import app.norretor.model.Vehicle

internal fun VehicleDTO.toVehicleModel(): Vehicle {
  return Vehicle(
      id = id,
      transitMode = transitMode,
      orientation = orientation,
      coordinate = Coordinate(coordinate.lat, coordinate.lng),
      tripId = Trip.UniqueTripId(trip.feedId, trip.id),
      routeId = Route.UniqueRouteId(route.feedId, route.id),
      stopId = Stop.UniqueStopId(stop.feedId, stop.id),
      headSign = headSign,
      shortCode = shortCode,
      symbolCode = symbolCode,
      color = color,
      textColor = textColor,
      iconUrl = iconUrl,
  )
}
