/*
 * Converts an on-demand vehicle update DTO into the domain model, turning the location into a
 * LatLng and the update time into an Instant.
 */
package app.ondemand.mapping2

import com.velrilia.mobility.app.norretor.ondemand.data.api.vehicle.dto.OnDemandVehicleUpdateDTO
import coordinates.toLatLng
import app.vehicle2.OnDemandVehicleUpdate

internal fun OnDemandVehicleUpdateDTO.mapToModel(): OnDemandVehicleUpdate =
  OnDemandVehicleUpdate(
    id = id,
    location = location.toLatLng(),
    bearing = bearing,
    updateTime = updateTime.toInstant(),
  )
