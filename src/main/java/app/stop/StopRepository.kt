/*
 * Fills the favorites base class for stops: it supplies a database-backed stop cache, a network
 * fetch for a single stop, and the default dispatcher.
 */
package app.stop

import com.slack.eithernet.ApiResult
import app.coroutines.DispatcherSet
import app.database.AppDatabase
import app.favorites2.AbstractFavoriteDb
import app.favorites2.DataCache
import app.travel.stops.StopApi
import app.norretor.model.UniqueId
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO
import kotlinx.coroutines.CoroutineDispatcher

internal class StopRepository(
    norreTorDatabase: AppDatabase,
    moshi: Moshi,
    private val stopApi: StopApi,
    dispatchers: DispatcherSet,
) : AbstractFavoriteDb<StopDTO>() {

    /**
     * Built on the first read of dao, so the query object and Moshi adapter are not created when
     * the repository is constructed.
     */
    private val lazyStorage = lazy {
        val dao = norreTorDatabase.getTripQueries()
        val jsonAdapter = moshi.adapter(StopDTO::class.java)!!
        StopStorage(dao, jsonAdapter)
    }
    override val dao: DataCache<StopDTO> get() = lazyStorage.value
    /**
     * The UniqueId is split into its feedId and localId parts to fetch one stop from the API.
     */
    override fun getUpsertOperation(): suspend (UniqueId) -> ApiResult<StopDTO, *> = { stopApi.getStop(it.feedId, it.localId) }
    override val dispatcher: CoroutineDispatcher = dispatchers.defaultDispatcher
}
