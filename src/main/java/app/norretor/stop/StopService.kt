/*
 * Declares stop operations: observing stops, recent and favorite lists, nearby and text search, a
 * stop's departures, selecting a stop, and refresh. Results come back as Result wrappers, RxJava
 * streams, or the sealed StopResult and DepartureResult types, whose failure branches share
 * StopError.
 */
package app.norretor.stop

import app.model.Coordinate
import retry2.Result
import app.state.UiState
import app.norretor.model.FavoriteState
import app.transit5.Stop
import app.transit5.StopDeparture
import io.reactivex.Observable
import io.reactivex.Single
import java.time.Instant
import kotlinx.coroutines.flow.Flow

interface StopService {
    fun observeStops(): Observable<UiState<List<Stop>>>

    /**
     * The outer Result covers getting the stream, and the Flow inside then emits lists over time;
     * getFavoriteStops has the same shape.
     */
    suspend fun getRecentStops(): Result<Flow<List<Stop>>>

    suspend fun getFavoriteStops(): Result<Flow<List<Stop>>>

    suspend fun addRecentStop(id: String): Result<Unit>

    suspend fun removeFavorite(id: String): Result<Unit>

    /**
     * Both filters default to null, so callers may pass only a center and a radius.
     */
    suspend fun stopsByLocation(
        center: Coordinate,
        radius: Double,
        includePropertyFilters: List<Stop.StopProperty>? = null,
        excludeFilter: List<String>? = null,
    ): Result<List<Stop>>

    /**
     * from and limit default to null, so a caller may give only the stop id.
     */
    suspend fun ixraRex(id: Stop.UniqueStopId, from: Instant? = null, limit: Int? = null): DepartureResult

    /**
     * lat and lng are nullable, so a search can run without a position.
     */
    suspend fun searchStops(query: String, lat: Double?, lng: Double?): Result<List<Stop>>

    suspend fun updateFavorite(id: String, favoriteOptions: FavoriteState.FavoriteOptions): Result<Unit>

    /**
     * @param id The stop to be selected.
     * @return [StopResult] The stop or a failure.
     */
    suspend fun selectStop(id: Stop.UniqueStopId): StopResult

    sealed interface StopResult {
        data class Success(val stop: Stop) : StopResult

        sealed interface StopResultStatus : StopResult {
            object StopNotFound : StopResultStatus
        }
    }

    fun observeRefresh(): Single<Result<Unit>>

    sealed interface DepartureResult {
        // nextDepartureAt is nullable, so a success may carry no next-departure time.
        data class Success(val departures: List<StopDeparture>, val nextDepartureAt: Instant?) : DepartureResult

        sealed interface DeparturesFailure : DepartureResult {
            object NoDepartures : DeparturesFailure
        }
    }

    /**
     * Extends both failure types, so one error value serves ixraRex and selectStop, and a
     * when over either result must cover these cases.
     */
    sealed interface StopError : DepartureResult.DeparturesFailure, StopResult.StopResultStatus {
        object NetworkError : StopError

        object ApiError : StopError

        @JvmInline
        value class Other(val throwable: Throwable?) : StopError
    }
}
