/*
 * Loads a product's inactive journeys together with metadata, converts the combined ApiResult to
 * Result, and maps each journey DTO to a Journey using that metadata and latLngCalculator.
 */
package ondemand2

import app.journey.model.Journey
import app.network6.toResult
import app.planner2.toJourney
import retry2.Result

internal suspend fun OnDemandServiceImpl.loadInactiveJourneys(productId: String): Result<List<Journey>> {
    val result = fetchAndCombineInactiveJourneys(
        logger = serviceLogger,
        metadataApi = metadataApi,
        apiCall = { inactiveJourneysFetch(productId) },
    ).toResult(serviceLogger)
    return when (result) {
        is Result.Success -> Result.Success(
            result.value.payload.journeys.map {
                it.toJourney(result.value.metadata, latLngCalculator)
            }
        )
        is Result.Failure -> Result.Failure(result.error)
    }
}
