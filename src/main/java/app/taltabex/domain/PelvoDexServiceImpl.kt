/*
 * Adapts a vehicle API and an MQTT topic feed to the VehicleRepository contract, turning API
 * responses and compressed push payloads into result values, vehicle lists or UI state. Trip
 * lookups go through vehicleByTripId, which maps every ApiResult branch, including 404 error
 * codes, to a VehicleResult. observeTrip emits that first result and follows it with decoded MQTT
 * updates for the same trip only when the first result holds a vehicle. Both MQTT paths inflate
 * raw DEFLATE payloads and parse them with one shared Moshi list adapter. Featured data lives in a
 * lazily built cached repository fed by FeaturedVehicleFetcher: fetchPaymentStatus triggers its
 * load and observeVehicleState exposes its state.
 */
package app.taltabex.domain

import com.slack.eithernet.ApiResult
import app.cache.DataProvider
import app.cache.Repository
import app.cache.RepositoryFactory
import app.coroutines.DispatcherSet
import app.taltabex.mapping.toDomain
import app.mqtt.TopicFeed
import app.state.UiState
import app.state.map
import app.travel.error.ServiceError
import app.norretor.model.Vehicle
import app.trip.model.Trip
import app.vehicles.api.VehicleApi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.velrilia.mobility.app.norretor.common.data.api.dto.VehicleDTO
import com.velrilia.mobility.app.norretor.common.data.api.dto.toVehicleModel
import com.velrilia.mobility.app.norretor.pelvodex.data.api.dto.TaltaBexResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import io.reactivex.Single
import java.io.IOException
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import okio.BufferedSource
import retry2.Result

internal class PelvoDexServiceImpl(
    private val mqttService: TopicFeed,
    private val vehicleApi: VehicleApi,
    moshi: Moshi,
    private val dispatcherProvider: DispatcherSet
) : VehicleRepository {

    /* Featured Vehicles Lazy Implementation */
    private val featuredVehicleResultRepository: Repository<TaltaBexResponseDTO?> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // PUBLICATION mode lets racing threads each run this block, but only the first value
        // stored is kept. The fetcher receives this service so it can reach vehicleApi and the
        // dispatcher.
        RepositoryFactory(cachedFeature).createSimpleRepository(
            FeaturedVehicleFetcher(this),
            TaltaBexRepository()
        )
    }

    /**
     * A single adapter for List<VehicleDTO> is built once and reused by both MQTT decoding paths.
     */
    private val vehiclesAdapter: JsonAdapter<List<VehicleDTO>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VehicleDTO::class.java)
    )

    /**
     * If fromAggregateId returns null, the !! throws a NullPointerException instead of returning a
     * result.
     */
    override suspend fun fetchTrip(tripId: String): VehicleRepository.VehicleResult = vehicleByTripId(Trip.UniqueTripId.fromAggregateId(tripId)!!)

    private suspend fun vehicleByTripId(tripId: Trip.UniqueTripId): VehicleRepository.VehicleResult {
        // The same trip id supplies both request arguments, once encoded and once decoded.
        return when (val result = vehicleApi.getVehicle(tripId.encode(), tripId.decode())) {
            is ApiResult.Success -> VehicleRepository.VehicleResult.Success(result.value.toVehicleModel())
            is ApiResult.Failure.HttpFailure -> {
                when (result.code) {
                    404 -> {
                        // A 404 counts as a lookup with no vehicle, so every 404 ends in
                        // Success(null). Only the two known error codes and a null code are
                        // logged; any other code passes without a log.
                        when ((result.error as SsgHttpError?)?.errorCode) {
                            ServiceError.TRIP_NOT_FOUND.code ->
                                cachedFeature.info { "No trip found matching tripId: $tripId " }
                            ServiceError.VEHICLE_NOT_FOUND.code ->
                                cachedFeature.info { "No vehicle found for tripId: $tripId " }
                            null ->
                                cachedFeature.warn { "Unexpected SSG error received: ${result.error}" }
                        }
                        VehicleRepository.VehicleResult.Success(null)
                    }
                    else -> OtherSource(Exception("http failure with code: ${result.code}"))
                }
            }
            is ApiResult.Failure.NetworkFailure -> NetworkSource
            is ApiResult.Failure.UnknownFailure -> OtherSource(result.error)
            is ApiResult.Failure.ApiFailure -> ApiSource
        }
    }

    override fun observeTrip(tripId: String): Flow<VehicleRepository.VehicleResult> {
        return flow {
            // The initial lookup runs inside the flow, so it starts again on each collection.
            val result = vehicleByTripId(Trip.UniqueTripId.fromAggregateId(tripId)!!)
            emit(result)
            // If initial value exists then subscribe for updates else nothing else to do
            if (result is VehicleRepository.VehicleResult.Success && result.vehicle != null) {
                // Without a vehicle in the first result, the flow completes after that single
                // emission.
                emitAll(mqttService.subscribe(tripId).map { it ->
                    try {
                        val rawVehicles = inflateBody(it.payload)
                        val vehicles = vehiclesAdapter.fromJson(rawVehicles)
                            ?.map { it.toVehicleModel() }
                            .orEmpty()
                        when {
                            // A payload holding one vehicle gives Success(vehicle), three vehicles
                            // give ApiSource, and an empty list or a null parse gives
                            // Success(null).
                            vehicles.size == 1 -> VehicleRepository.VehicleResult.Success(vehicles.single())
                            vehicles.isNotEmpty() -> {
                                cachedFeature.debug { "getVehicleByTripUpdates unexpected amount of vehicles found for tripId=$tripId. size=${vehicles.size}" }
                                ApiSource
                            }
                            else -> {
                                cachedFeature.warn { "getVehicleByTripUpdates no vehicles found for tripId=$tripId. Assuming the trip was ended for that vehicle." }
                                VehicleRepository.VehicleResult.Success(null)
                            }
                        }
                    } catch (exception: Exception) {
                        // Any inflate or parse error becomes ApiSource, so one bad message does
                        // not end the subscription.
                        cachedFeature.error(exception) { "when transforming json ${it.payload}" }
                        ApiSource
                    }
                })
            }
        }
            .flowOn(dispatcherProvider.defaultDispatcher)
            .onCompletion { cachedFeature.trace { "OnCompletion" } }
    }

    /**
     * Awaits the Single from fetchSync on the featured repository, whose state observeVehicleState
     * also exposes.
     */
    override suspend fun fetchPaymentStatus(): Result<Unit> {
        return featuredVehicleResultRepository.fetchSync().await()
    }

    override fun observeVehiclesByTopic(topic: String): Flow<List<Vehicle>> {
        return mqttService.subscribe(topic)
            .map { it ->
                try {
                    val rawVehicles = inflateBody(it.payload)
                    // A null parse result becomes an empty list through orEmpty.
                    vehiclesAdapter.fromJson(rawVehicles)?.map { it.toVehicleModel() }.orEmpty()
                } catch (exception: Exception) {
                    cachedFeature.error(exception) { "when transforming json ${it.payload}" }
                    // A payload that fails to decode yields an empty list rather than an error, so
                    // collectors cannot tell it apart from a topic with no vehicles.
                    listOf()
                }
            }
            .flowOn(dispatcherProvider.defaultDispatcher)
    }

    override fun observeVehicleState(): Flow<UiState<TaltaBex?>> {
        // Converts the repository's Rx state stream to a Flow and maps each DTO to the domain
        // type, keeping null as null.
        return featuredVehicleResultRepository.state.map { it.map { it?.toDomain() } }.asFlow()
    }

    // Payloads are raw DEFLATE data without a zlib header
    fun inflateBody(body: BufferedSource): String {
        val inflater = Inflater(true)
        return try {
            // use closes the reader and, through it, the inflating stream and the source stream.
            InflaterInputStream(body.inputStream(), inflater).bufferedReader().use { it.readText() }
        } finally {
            // An Inflater passed in explicitly is not ended when the stream closes, so end() here
            // releases its native memory.
            inflater.end()
        }
    }

    class FeaturedVehicleFetcher(val service: PelvoDexServiceImpl) : DataProvider<TaltaBexResponseDTO?> {
        /**
         * rxSingle runs the suspending API call on the default dispatcher and wraps it as a
         * Single, which map then turns into a LoadResult.
         */
        override fun load(oldData: TaltaBexResponseDTO?): Single<DataProvider.LoadResult<TaltaBexResponseDTO?>> = rxSingle(service.dispatcherProvider.defaultDispatcher) {
            service.vehicleApi.getTaltaBex()
        }.map {
            when (it) {
                is ApiResult.Success -> DataProvider.LoadResult.LoadSuccess(it.value)
                is ApiResult.Failure.NetworkFailure -> DataProvider.LoadResult.LoadFailure(it.error)
                is ApiResult.Failure.UnknownFailure -> DataProvider.LoadResult.LoadFailure(it.error)
                is ApiResult.Failure.HttpFailure -> {
                    // The two known error codes count as a successful load with no featured data.
                    // Any other code, including a null error, becomes a generic LoadFailure that
                    // drops the HTTP details.
                    when ((it.error as SsgHttpError?)?.errorCode) {
                        ServiceError.PROVIDER_ID_NOT_FOUND.code -> {
                            cachedFeature.warn { "No featured vehicles can be retrieved for unknown provided ID: " }
                            DataProvider.LoadResult.LoadSuccess(null)
                        }
                        ServiceError.FEATURED_VEHICLES_NOT_AVAILABLE.code -> {
                            DataProvider.LoadResult.LoadSuccess(null)
                        }
                        else -> {
                            DataProvider.LoadResult.LoadFailure(RuntimeException("Could not load Feature Vehicles from network"))
                        }
                    }
                }
                is ApiResult.Failure.ApiFailure -> DataProvider.LoadResult.LoadFailure(IOException((it.error as SsgHttpError?)?.message()))
            }
        }
    }
}
