/*
 * Contract for recent stops: sync them from a source, stream them, and record one by id.
 */
package app.stop.favorite

import app.loader.Loader
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import kotlinx.coroutines.flow.Flow
import retry2.Result

interface StopRecentStorage: Loader {
    suspend fun sync(): Result<Unit>
    suspend fun streamAll(): Flow<List<StopDTO>>
    suspend fun set(id: String): Result<Unit>
}
