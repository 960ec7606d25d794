/*
 * Runs a metadata fetch and a caller-supplied API call at the same time on the IO dispatcher. It
 * returns a combined success only when both succeed. Otherwise both results, API call first, go to
 * combineApiFailures with the given logger.
 */
package app.norretor.stop

import com.velrilia.ssg.retrofit2.SsgHttpError
import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import mu.KLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import metadata.MetadataApi
import com.slack.eithernet.ApiResult

/**
 * failureMapper is only used as the logger passed to combineApiFailures. The Any bound keeps dto
 * non-null.
 */
internal suspend fun <T : Any> fetchAndCombineWithMetadata(
    failureMapper: KLogger,
    metadataApi: MetadataApi,
    apiCall: suspend () -> ApiResult<T, SsgHttpError>,
): ApiResult<CombinedWithMetaData<T>, SsgHttpError> =
    coroutineScope {
        withContext(Dispatchers.IO) {
            // Both jobs start before either is awaited, so the two requests overlap. If one
            // throws, the enclosing scope cancels the other.
            val metadataFetchJob = async { metadataApi.fetchMetadata() }
            val apiCallJob = async { apiCall() }
            val metadataResponse = metadataFetchJob.await()
            val apiCallResponse = apiCallJob.await()
            // Both failure branches pass the same pair in the same order, so no result is dropped
            // when both fail.
            when (metadataResponse) {
                is ApiResult.Success -> {
                    when (apiCallResponse) {
                        is ApiResult.Success -> {
                            ApiResult.success(
                                CombinedWithMetaData(
                                    metadataDTO = metadataResponse.value,
                                    dto = apiCallResponse.value,
                                ),
                            )
                        }

                        else -> combineApiFailures(
                            failureResults = arrayOf(apiCallResponse, metadataResponse),
                            logger = failureMapper,
                        )
                    }
                }

                else -> combineApiFailures(
                    failureResults = arrayOf(apiCallResponse, metadataResponse),
                    logger = failureMapper,
                )
            }
        }
    }
