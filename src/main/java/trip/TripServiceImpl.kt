/*
 * Fetches one trip by its unique id and returns it as a Result. The metadata and trip requests run
 * concurrently on the IO dispatcher. When both succeed, their payloads are paired. Otherwise the
 * failures are merged. The combined outcome then either goes through the DTO mapper or becomes a
 * Result.Failure that depends on the failure kind.
 */
package trip

import com.slack.eithernet.ApiResult
import com.slack.eithernet.ApiResult.Failure.NetworkFailure as ApiResultUnexpected
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import metadata.MetadataApi
import retry2.Result
import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import app.norretor.model.unwrapMetadata
import app.norretor.model.unwrapPayload
import app.trips.api.TripService
import app.norretor.trip.TripDtoMapper
import app.trip.model.Trip
import java.util.concurrent.CancellationException

internal class TripServiceImpl(
    private val metadataApi: MetadataApi,
    private val tripApi: TripService,
    private val tripDTOMapper: TripDtoMapper,
) : TripDataSource {

    override suspend fun getTrip(tripId: Trip.UniqueTripId): Result<Trip> {
        // Fetches the metadata and the trip in parallel and combines both results
        val tripDTOResult = try {
            coroutineScope {
                withContext(Dispatchers.IO) {
                    val fetchMetadataJob = async { metadataApi.fetchMetadata() }
                    val apiCallJob = async { tripApi.getTrip(tripId.encode(), tripId.decode()) }
                    val metadataResult = fetchMetadataJob.await()
                    // Both jobs are awaited before either result is checked, so a failed trip call
                    // still waits for the metadata request.
                    val apiCallResult = apiCallJob.await()
                    if (metadataResult is ApiResult.Success && apiCallResult is ApiResult.Success) {
                        ApiResult.success(CombinedWithMetaData(metadataResult.value, apiCallResult.value))
                    } else {
                        // This is reached when either request fails or both do, and the trip
                        // result is passed ahead of the metadata result.
                        combineApiFailures(arrayOf(apiCallResult, metadataResult), logger)
                    }
                }
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown rather than wrapped as a failed result, and is not logged.
            if (e is CancellationException) throw e
            logger.error("fetchAndCombineWithMetadata", e)
            // Any other thrown exception becomes an UnknownFailure, so the when below handles it
            // like an API result.
            ApiResult.unknownFailure(e)
        }

        when (tripDTOResult) {
            is ApiResult.Success -> {
                val metadata = tripDTOResult.unwrapMetadata()
                val tripDTO = tripDTOResult.unwrapPayload()
                // The mapper's Result is returned unchanged.
                return tripDTOMapper.hydrateTripDTO(metadata, tripDTO)
            }
            is ApiResult.Failure.ApiFailure<*> -> {
                // API and HTTP failures carry an error value rather than a Throwable, so it is
                // wrapped in a RuntimeException naming the trip id.
                return Result.Failure(RuntimeException("Error getting trip with id $tripId. SSG error: ${tripDTOResult.error}"))
            }
            is ApiResult.Failure.HttpFailure<*> -> {
                return Result.Failure(RuntimeException("Error getting trip with id $tripId. SSG error: ${tripDTOResult.error}"))
            }
            is ApiResult.Failure.UnknownFailure -> {
                return Result.Failure(tripDTOResult.error)
            }
            is ApiResultUnexpected -> {
                // Only the NetworkFailure case, imported under this alias, is logged at this
                // point.
                logger.error(tripDTOResult.error) { "getTrip" }
                return Result.Failure(tripDTOResult.error)
            }
        }
    }
}
