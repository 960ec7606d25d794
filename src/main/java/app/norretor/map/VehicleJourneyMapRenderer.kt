/*
 * Turns each trip leg of a journey into a vehicle update stream and keeps one map marker per trip
 * in sync with it. Each trip's flow is collected in its own coroutine inside one coroutineScope,
 * so the call suspends until every stream ends or is cancelled. A shared map from trip key to
 * marker decides whether an update creates or moves a marker, and a failed result disposes and
 * removes that trip's marker.
 */
package app.norretor.map

import android.view.ContextThemeWrapper
import app.taltabex.domain.VehicleRepository
import app.taltabex.domain.VehicleRepository.VehicleResult
import app.journey.model.Journey
import app.map.vehicle.VehicleBitmapFactory
import app.map.vehicle.VehicleMarker
import app.norretor.model.Vehicle
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Logic for fetching and rendering vehicles based on a travel journey.
 */
class VehicleJourneyMapRenderer(
  private val vehicleBitmapFactory: VehicleBitmapFactory,
  private val pelvoDexService: VehicleRepository,
) {

  /**
   * Streams the vehicles of the journey's trips and creates or updates a vehicle marker for each of them on the map.
   */
  suspend fun fetchAndRenderVehicles(
    context: ContextThemeWrapper,
    googleMap: GoogleMap,
    journey: Journey
  ) {
    // Legs without a trip are skipped; each remaining trip is keyed as feedId:id, so feed 1 with
    // trip 42 gives "1:42".
    val legIds = journey.legs.mapNotNull { leg -> leg.trip }.map { trip -> "${trip.feedId}:${trip.id}" }

    // Holds keys: tripIds, values: VehicleMarkers
    val vehicleProgressions = mutableMapOf<String, VehicleMarker>()
    logger.debug { "Streaming vehicles for tripIds : $legIds" }

    val vehicleUpdateList = legIds
      .map { tripId ->
        pelvoDexService.observeTrip(tripId)
          .buffer(1, BufferOverflow.DROP_OLDEST)
          .map { result: VehicleResult ->
            val vehicle = when (result) {
              is VehicleResult.Success -> result.vehicle
              is VehicleResult.VehicleFailure -> null
            }
            // Failures become a null vehicle so the onEach below can recognise them and drop the
            // trip's marker.
            Pair(tripId, vehicle)
          }
      }

    coroutineScope {

      for ((index, sourceFlow) in vehicleUpdateList.withIndex()) {
        launch {
          sourceFlow
            .onEach { (tripId, vehicle: Vehicle?) ->
              if (vehicle == null) {
                val vehicleProgression = vehicleProgressions[tripId]
                if (vehicleProgression != null) {
                  vehicleProgression.dispose()
                  vehicleProgressions.remove(tripId)
                }
              }
            }.mapNotNull { (_, vehicle) -> vehicle }
            .collect { vehicle ->

              logger.info { "Drawing vehicle on Map: $vehicle" }

              // Markers are stored under the vehicle's own unique trip id, while the failure
              // branch above looks them up by the leg key.
              val key = vehicle.tripId.uniqueId.value
              val prog = vehicleProgressions[key]

              if (prog != null) {
                prog.updateVehicle(vehicle)
              } else {
                // The new marker receives the leg index and the outer coroutineScope rather than
                // this per-trip launch scope.
                vehicleProgressions[key] = VehicleMarker(context, vehicle, googleMap, index, vehicleBitmapFactory, this@coroutineScope)
              }

            }
        }
      }
    }
  }
}
