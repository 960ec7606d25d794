/*
 * Keeps route favorites as rows holding an id string, RouteDTO JSON and a 0/1 alert flag, using
 * the generated queries for SQL and a Moshi adapter for conversion. Writes encode the DTO to JSON.
 * Reads pass adapt as the row mapper, so each fetched row becomes a Favorite. Transactions are
 * handed straight to the queries object.
 */
package route

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransactionWithoutReturn
import app.favorites2.DataCache
import favorites3.FavoriteRoutesQueries
import app.norretor.model.FavoriteState
import app.norretor.model.UniqueId
import com.squareup.moshi.JsonDataException
import favorites.Favorite
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import com.squareup.moshi.JsonAdapter

class RouteStorage(
    private val real: FavoriteRoutesQueries,
    private val jsonAdapter: JsonAdapter<RouteDTO>,
) : DataCache<RouteDTO> {

    override fun clear() {
        real.clear()
    }

    override fun observeIds(): Query<String> {
        return real.getAllIds()
    }

    /**
     * SQLDelight runs the mapper only when the returned Query is executed, so the exception
     * surfaces then, not when this method returns.
     */
    @Throws(JsonDataException::class)
    override fun getAll(): Query<Favorite<RouteDTO>> {
        return real.getAll(::adapt)
    }

    @Throws(JsonDataException::class)
    override fun observeById(uniqueId: String): Query<Favorite<RouteDTO>> {
        return real.getById(uniqueId, ::adapt)
    }

    override fun transaction(noEnclosing: Boolean, body: TransactionWithoutReturn.() -> Unit) {
        real.transaction(noEnclosing, body)
    }

    override fun <R> transactionWithResult(noEnclosing: Boolean, bodyWithReturn: app.cash.sqldelight.TransactionWithReturn<R>.() -> R): R =
        real.transactionWithResult(noEnclosing, bodyWithReturn)

    /**
     * Replaces every stored row. The clear and all inserts run inside one transaction block, and with no
     * values the table ends up empty.
     */
    override fun saveAll(vararg values: Favorite<RouteDTO>) {
        transaction {
            real.clear()
            values.forEach { value ->
                insert(value)
            }
        }
    }

    /**
     * Opens no transaction of its own; saveAll calls it inside its transaction block.
     */
    fun insert(value: Favorite<RouteDTO>) {
        // Stored as a Long: true becomes 1 and false becomes 0, and adapt reads any nonzero value
        // back as true.
        val subscribeForAlerts = if (value.appliedOptions.subscribeForAlerts) 1L else 0L
        val json = jsonAdapter.toJson(value.dto)
        real.insertRoute(value.uniqueId.value, json, subscribeForAlerts)
    }

    override fun removeById(uniqueId: String) {
        real.deleteRoute(uniqueId)
    }

    /**
     * No alert flag is passed, so this call writes only the JSON for that id.
     */
    override fun putById(dto: RouteDTO, uniqueId: String) {
        val json = jsonAdapter.toJson(dto)
        real.updateJson(json, uniqueId)
    }

    /**
     * Row mapper for getAll and getById. An id that fromAggregateId returns null for, or JSON that
     * decodes to null, fails at !! with a NullPointerException. JSON that doesn't fit RouteDTO
     * throws JsonDataException from fromJson.
     */
    @Throws(JsonDataException::class)
    private fun adapt(
        uniqueIdString: String,
        json: String,
        subscribeForAlerts: Long,
    ): Favorite<RouteDTO> {
        return Favorite(
            uniqueId = UniqueId.fromAggregateId(uniqueIdString)!!,
            dto = jsonAdapter.fromJson(json)!!,
            appliedOptions = FavoriteState.FavoriteOptions(subscribeForAlerts = subscribeForAlerts != 0L)
        )
    }
}
