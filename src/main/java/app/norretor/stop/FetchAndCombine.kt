package app.norretor.stop

import com.velrilia.mobility.app.norretor.stop.data.api.dto.response.ListStopResponse
import com.velrilia.ssg.retrofit2.SsgHttpError
import app.norretor.model.CombinedWithMetaData
import combined.combineApiFailures
import errors.ErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import metadata.MetadataApi
import app.annotations.ApiResult

/**
 * Runs the metadata fetch and apiCall concurrently. It succeeds only when both succeed; otherwise
 * both results go to combineApiFailures.
 */
internal suspend fun fetchAndCombineWithMetadata(
    failureMapper: ErrorMapper,
    metadataApi: MetadataApi,
    apiCall: suspend () -> ApiResult<ListStopResponse, SsgHttpError>,
): ApiResult<CombinedWithMetaData<ListStopResponse>, SsgHttpError> =
    coroutineScope {
        withContext(Dispatchers.IO) {
            // Both requests start before either is awaited, so the wait is as long as the slower
            // one. If either throws, the enclosing scope cancels the other.
            val metadataFetchJob = async { metadataApi.fetchMetadata() }
            val apiCallJob = async { apiCall() }
            val metadataResponse = metadataFetchJob.await()
            // Both results are awaited before branching, so a metadata failure still waits for
            // apiCall to finish.
            val apiCallResponse = apiCallJob.await()
            when (metadataResponse) {
                is ApiResult.Success -> {
                    when (apiCallResponse) {
                        is ApiResult.Success -> {
                            ApiResult.success(
                                CombinedWithMetaData(
                                    metadata = metadataResponse.value,
                                    remoteData = apiCallResponse.value,
                                ),
                            )
                        }

                        else -> combineApiFailures(
                            combinedFailures = arrayOf(apiCallResponse, metadataResponse),
                            failureMapper = failureMapper,
                        )
                    }
                }

                else -> combineApiFailures(
                    combinedFailures = arrayOf(apiCallResponse, metadataResponse),
                    failureMapper = failureMapper,
                )
            }
        }
    }
