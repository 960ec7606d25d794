/*
 * Keeps the live journey cached through a repository and exposes it as a flow of UI states, and
 * forwards mark and unmark requests to the live journey API. The repository pairs a network data
 * source with a JSON file persister and holds the raw DTO. Each Content state is turned into a
 * domain Journey by fetching metadata, and the result is shared eagerly in the application scope,
 * replaying the last value. refresh syncs the repository, unmark flushes the cache before the
 * remote call, and a successful mark refreshes before it returns.
 */
package app.planner2

import com.slack.eithernet.ApiResult
import com.slack.eithernet.ApiResult.Failure.ApiFailure as ServiceFailure
import com.slack.eithernet.ApiResult.Failure.HttpFailure as ApiFailure
import com.slack.eithernet.ApiResult.Failure.NetworkFailure
import com.slack.eithernet.ApiResult.Failure.UnknownFailure as UnexpectedFailure
import app.apierrors.ApiErrorCode
import app.cache.DataProvider
import app.cache.RepositoryFactory
import app.cache.SuspendRepository
import app.cache.asSuspendRepository
import app.coroutines.DispatcherSet
import app.journey.model.Journey
import app.map4.GeoMath
import app.network6.toResult
import app.persistence.JsonDiskPersister
import app.state.UiState
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response.ObviVioResponseDTO
import io.reactivex.Single
import com.velrilia.mobility.app.norretor.planner.data.api.plan.ObviVioApi as JourneyLiveApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.rx2.rxSingle
import metadata.MetadataApi
import planner.PlannerMapper
import retry2.Result
import retry2.successOrNull
import java.io.File

/**
 * applySavedValues is not here; applicationScope must outlive this instance, because obviVioState
 * is shared there eagerly and collects from construction on.
 */
class ObviVioServiceImpl(
    private val obviVioApi: JourneyLiveApi,
    private val metadataApi: MetadataApi,
    private val latLngCalculator: GeoMath,
    private val moshi: Moshi,
    private val appCacheDir: File,
    private val applicationScope: CoroutineScope,
    private val dispatcherProvider: DispatcherSet,
) : ObviVioService {

    /**
     * First accessed by the obviVioState initializer below, so the repository is built during
     * construction.
     */
    private val repository by lazy(::createRepository)

    /**
     * mapLatest cancels an in-flight metadata fetch when the repository emits again, so only the
     * newest state is converted.
     */
    private val obviVioState: Flow<UiState<Journey?>> = repository.state
        .mapLatest {
            when (it) {
                is UiState.Content -> {
                    // A metadata failure becomes null here, which yields Content with a null
                    // journey rather than an error state.
                    val metadata = metadataApi.fetchMetadata().toResult(cachedUnit).successOrNull()
                    // Both metadata and a cached DTO are needed; an empty cache also gives
                    // Content(null).
                    val journey = if (metadata != null && it.value != null) {
                        with(PlannerMapper) { it.value!!.toJourney(metadata, latLngCalculator) }
                    } else {
                        null
                    }
                    // The repository's isRefreshing flag is carried over unchanged, and only the
                    // value is replaced.
                    UiState.Content(isRefreshing = it.isRefreshing, value = journey)
                }
                UiState.Loading -> UiState.Loading
                UiState.Uninitialized -> UiState.Uninitialized
            }
        }
        .shareIn(applicationScope, SharingStarted.Eagerly, replay = 1)

    override val obviVio: Flow<UiState<Journey?>> = obviVioState

    /**
     * Returns only the sync status; the new journey reaches callers through obviVio.
     */
    override suspend fun refresh(): Result<Unit> = repository.sync()
    override suspend fun unmarkObviVio(): Result<Unit> {
        // The local cache is flushed before the backend call, so the result of unmarkObviVio
        // reflects only the remote call, while the local flush has already happened.
        repository.flush()
        val response = obviVioApi.unmarkObviVio()
        return response.toResult()
    }

    override suspend fun markObviVio(journeyId: String): ObviVioService.MarkOutcome {
        // HttpFailure (imported as ApiFailure) maps to ApiError, NetworkFailure maps to
        // NetworkError, and UnknownFailure maps to OtherError carrying its throwable.
        return when (val result = obviVioApi.markObviVio(journeyId)) {
            is ApiFailure -> Outcome.ApiError
            is NetworkFailure -> Outcome.NetworkError
            is ServiceFailure -> when (result.error?.errorCode) {
                // Only this code maps to JourneyNotFound; any other code, or a missing error body
                // (null code), becomes OtherError with the code in its message.
                ApiErrorCode.JOURNEY_ID_NOT_FOUND.code -> JourneyNotFound
                else -> Outcome.OtherError(RuntimeException("Unknown backend error code: ${result.error?.errorCode}"))
            }
            is ApiResult.Success -> {
                // Waits for the repository sync so the cache holds the newly marked journey; its
                // result is not checked, so MarkSuccess is returned even if the sync fails.
                refresh()
                ObviVioService.MarkOutcome.MarkSuccess
            }
            is UnexpectedFailure -> Outcome.OtherError(result.error)
        }
    }

    /**
     * The persister writes to live-journey-repo/live-journey.json under the cache directory, and
     * the unchecked cast lets its type accept a nullable DTO.
     */
    private fun createRepository(): SuspendRepository<JourneyDTO?> {
        return RepositoryFactory(cachedUnit)
            .createSimpleRepository(
                dataProvider = JourneyDataSource(this),
                dataPersister = JsonDiskPersister(
                    file = File(appCacheDir, "live-journey-repo/live-journey.json"),
                    moshi = moshi,
                    clazz = JourneyDTO::class.java as Class<JourneyDTO?>,
                    ioDispatcher = dispatcherProvider.defaultDispatcher,
                )
            )
            .asSuspendRepository()
    }

    private class JourneyDataSource(
        private val service: ObviVioServiceImpl
    ) : DataProvider<JourneyDTO?> {
        /**
         * oldData is not used; every load fetches the journey from the API again.
         */
        override fun load(oldData: JourneyDTO?): Single<DataProvider.LoadResult<JourneyDTO?>> {
            // rxSingle runs the suspend API call on the default dispatcher and exposes it as the
            // Rx Single that DataProvider requires.
            return rxSingle(service.dispatcherProvider.defaultDispatcher) {
                service.obviVioApi.getObviVio().toResult(cachedUnit)
            }
                .map { it.mapResponse() }
        }

        /**
         * A successful response yields its journey field, which may be null; a failed Result
         * passes its exception on as LoadFailure.
         */
        private fun retry2.Result<ObviVioResponseDTO>.mapResponse(): DataProvider.LoadResult<JourneyDTO?> {
            return when (this) {
                is retry2.Result.Success -> DataProvider.LoadResult.LoadSuccess(value.journey)
                is retry2.Result.Failure -> DataProvider.LoadResult.LoadFailure(exception)
            }
        }
    }
}
