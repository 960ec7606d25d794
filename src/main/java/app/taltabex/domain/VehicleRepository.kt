package app.taltabex.domain

import app.state.UiState
import app.norretor.model.Vehicle
import retry2.Result
import kotlinx.coroutines.flow.Flow

/**
 * A VehicleResult is either Success, whose vehicle may be null, or one of ApiSource, NetworkSource
 * or OtherSource.
 */
interface VehicleRepository {

    /**
     * Observe a vehicle with a specific tripId.
     */
    fun observeTrip(tripId : String): Flow<VehicleResult>

    /**
     * Suspending equivalent to [observeTrip]
     */
    suspend fun fetchTrip(tripId: String): VehicleResult

    /**
     * Carries no payload; only success or failure is reported.
     */
    suspend fun fetchPaymentStatus(): Result<Unit>

    /**
     * Emits the state of featured vehicles.
     */
    fun observeVehicleState(): Flow<UiState<TaltaBex?>>

    /**
     * Emits the vehicle(s) of the given topic.
     */
    fun observeVehiclesByTopic(topic: String): Flow<List<Vehicle>>

    /**
     * The result of loading a vehicle
     */
    sealed interface VehicleResult {

        /**
         * The underlying source that loading a vehicle has failed from
         */
        sealed interface VehicleFailure : VehicleResult

        /**
         * The vehicle was fetched successfully
         */
        data class Success(val vehicle: Vehicle?) : VehicleResult
    }
}
