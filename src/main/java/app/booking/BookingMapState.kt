/*
 * Models booking map state as loading, content or one of three failure kinds. Every variant
 * exposes a mapType, so callers can read it without matching on the variant first.
 */
package app.booking

import app.map4.LatLng2 as LatLng
import app.map5.MapType
import app.ondemand5.OnDemandDetails
import app.ondemand5.OnDemandVehicleUiModel
import app.time.ServerTime

sealed interface BookingMapState {
    val mapType: MapType

    sealed interface MapFailure : BookingMapState {
        data class Generic(override val mapType: MapType) : MapFailure

        data class BookingNotFound(val bookingId: String, override val mapType: MapType) : MapFailure

        data class Network(override val mapType: MapType) : MapFailure
    }

    data class Loading(
        override val mapType: MapType,
        val initialCoordinates: LatLng,
    ) : BookingMapState

    /**
     * vehicleData is nullable, so Content can exist without any vehicle information.
     */
    data class Content(
        val vehicleData: OnDemandVehicleUiModel?,
        val details: OnDemandDetails,
        val serverTime: ServerTime,
        override val mapType: MapType,
    ) : BookingMapState
}
