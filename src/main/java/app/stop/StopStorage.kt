/*
 * Keeps favourite stops as JSON rows through FavoriteStopsQueries, using Moshi to turn StopDTO
 * into JSON on writes and back on reads. Read queries take adapt as a row mapper, and saveAll
 * swaps the remote rows inside one transaction.
 */
package app.stop

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransactionWithoutReturn
import favorites.Favorite
import app.favorites.db.FavoriteStopsQueries
import app.favorites2.DataCache
import app.norretor.model.FavoriteState
import app.norretor.model.UniqueId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.velrilia.mobility.app.norretor.stop.data.api.dto.StopDTO

class StopStorage(
    private val real: FavoriteStopsQueries,
    private val jsonAdapter: JsonAdapter<StopDTO>,
) : DataCache<StopDTO> {

    override fun clear() {
        real.clear()
    }

    override fun observeIds(): Query<String> {
        return real.getAllIds()
    }

    @Throws(JsonDataException::class)
    override fun getAll(): Query<Favorite<StopDTO>> {
        // adapt runs for each row when the returned query is executed, so parse failures show up
        // then, not during this call.
        return real.getAll(::adapt)
    }

    @Throws(JsonDataException::class)
    override fun observeById(uniqueId: String): Query<Favorite<StopDTO>> {
        return real.getById(uniqueId, ::adapt)
    }

    override fun transaction(noEnclosing: Boolean, body: TransactionWithoutReturn.() -> Unit) {
        real.transaction(noEnclosing, body)
    }

    override fun <R> transactionWithResult(noEnclosing: Boolean, bodyWithReturn: app.cash.sqldelight.TransactionWithReturn<R>.() -> R): R =
        real.transactionWithResult(noEnclosing, bodyWithReturn)

    override fun removeById(uniqueId: String) {
        real.deleteById(uniqueId)
    }

    override fun saveAll(vararg values: Favorite<StopDTO>) {
        // The delete and the inserts commit together, and an exception part way through rolls the
        // deletion back; an empty values array leaves no remote rows.
        transaction {
            // delete all remote stops before saving all
            // it is assumed that saveAll contains all favourited remote stops
            real.deleteRemote()
            values.forEach(::insert)
        }
    }

    fun insert(value: Favorite<StopDTO>) {
        // Each row written here has isRemote set to 1, and the alert flag is stored as 1 or 0.
        real.insertOrUpdateStop(
            stopJson = jsonAdapter.toJson(value.dto),
            subscribeForAlerts = if (value.appliedOptions.subscribeForAlerts) 1 else 0,
            isRemote = 1,
            uniqueId = value.uniqueId.value,
        )
    }

    override fun putById(dto: StopDTO, uniqueId: String) {
        val stopJson = jsonAdapter.toJson(dto)
        // Only the stored JSON changes; the row's alert flag is left as it was.
        real.updateStopJson(stopJson!!, uniqueId)
    }

    /**
     * A row maps to an error if its id fails fromAggregateId or its JSON parses to null; any
     * nonzero subscribeForAlerts, such as 1, becomes true, and 0 becomes false.
     */
    @Throws(JsonDataException::class)
    private fun adapt(uniqueIdString: String, json: String, subscribeForAlerts: Long): Favorite<StopDTO> {
        return Favorite(
            uniqueId = UniqueId.fromAggregateId(uniqueIdString)!!,
            dto = jsonAdapter.fromJson(json)!!,
            appliedOptions = FavoriteState.FavoriteOptions(subscribeForAlerts = subscribeForAlerts != 0L)
        )
    }
}
