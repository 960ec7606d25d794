/*
 * Declares suspending stop save, refresh and search; search wraps its flow of stop lists in a
 * Result.
 */
package app.norretor.stop

import kotlinx.coroutines.flow.Flow
import app.transit5.Stop
import retry2.Result

public interface StopRepository {
    public suspend fun saveStop(stop: Stop)

    public suspend fun refreshStop(stopId: String)

    public suspend fun searchStops(query: String): Result<Flow<List<Stop>>>
}
