/*
 * Caches validation objects per ticket in a SQLDelight table, keyed by ticket id and the
 * validation type's discriminator, with each object kept as Moshi JSON. Factory builds the queries
 * and adapter lazily once and shares them with every cache it creates, each cache bound to one
 * ticket id. Each database call is moved onto dispatchers.default with withContext, and a stored
 * row that fails to parse is deleted on read.
 */
package ticket.cache

import app.cash.sqldelight.db.SqlDriver
import app.coroutines.DispatcherSet
import app.ticket.db.TicketDatabase
import app.ticket.db.TicketValidationObjectQueries
import app.validation.ValidationObjectCache
import com.squareup.moshi.JsonDataException
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import kotlinx.coroutines.withContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import validation.ValidationType
import wallet.model.MoshiProvider

internal class TicketValidationObjectsDBCache(
    private val ticketId: Long,
    private val ticketValidationObjectQueries: TicketValidationObjectQueries,
    private val adapter: JsonAdapter<ValidationObjectDTO>,
    private val dispatchers: DispatcherSet
) : ValidationObjectCache {

    /**
     * Returns null when there is no row or its JSON column is null; only JsonDataException is
     * caught, so other parse errors reach the caller.
     */
    override suspend fun fetch(type: ValidationType): ValidationObjectDTO? = withContext(dispatchers.default) {
        // executeAsOneOrNull gives null for no row and throws if the query matches more than one.
        var cachedValue = ticketValidationObjectQueries.getByTicketIdAndType(ticketId, type = type.discriminator).executeAsOneOrNull()?.validationObjectJson
        val result = try {
            cachedValue?.let { adapter.fromJson(it) }.also {
                CacheLogger.logger.debug { "Loading ticketId: $ticketId, $type: $it" }
            }
        } catch (mje: JsonDataException) {
            // A cached entry that no longer parses is dropped so it is fetched again
            CacheLogger.logger.error(mje) { "Malformed cached json for ticketId: $ticketId, type $type" }
            ticketValidationObjectQueries.deleteByTicketIdAndType(ticketId = ticketId, type = type.discriminator)
            null
        }
        result
    }

    /**
     * True only when no row exists for this ticket and type.
     */
    override suspend fun isEmpty(type: ValidationType) = withContext(dispatchers.default) {
        (ticketValidationObjectQueries.countByTicketIdAndType(ticketId, type.discriminator).executeAsOne() == 0L).also {
            val emptyText = if (it) "is Empty" else "contains validation objects"
            CacheLogger.logger.debug {  "Cache $emptyText for ticketId: $ticketId,type $type"}
        }
    }

    /**
     * A null object is stored as a row with null JSON, so isEmpty then reports false while fetch
     * returns null; insert errors are logged and swallowed.
     */
    override suspend fun store(validationType: ValidationType, validationObject: ValidationObjectDTO?) = withContext(dispatchers.default) {
        CacheLogger.logger.debug { "Inserting ticketId: $ticketId, $validationType: $validationObject" }
        try {
            val adaptedValidationObjectJson = validationObject?.let { adapter.toJson(it) }
            ticketValidationObjectQueries.insertOrReplace(ticketId,validationType.discriminator,adaptedValidationObjectJson)
        } catch (e : Exception) {
            CacheLogger.logger.error(e) { "Unable to insert validationObject $validationObject" }
        }
    }

    override suspend fun clear() {
        withContext(dispatchers.default) {
            // Removes rows of every type, but only for this ticket.
            ticketValidationObjectQueries.deleteByTicketId(ticketId)
            CacheLogger.logger.debug { "Cleared cache.." }
        }
    }

    class Factory(driver: SqlDriver, private val dispatchers: DispatcherSet) {
        private val moshi: Moshi by lazy { createMoshi() }
        private val queries: TicketValidationObjectQueries by lazy { createQueries(driver) }
        private val adapter: JsonAdapter<ValidationObjectDTO> by lazy { createTicketAdapter() }

        /**
         * Every cache from one Factory shares the same queries and adapter.
         */
        fun create(id: Long): ValidationObjectCache = TicketValidationObjectsDBCache(id,queries,adapter,dispatchers)


        private fun createMoshi() = MoshiProvider.get()

        private fun createTicketAdapter(): JsonAdapter<ValidationObjectDTO> = moshi.adapter(ValidationObjectDTO::class.java)

        private fun createQueries(driver: SqlDriver): TicketValidationObjectQueries {
            // The schema is created on the driver before the queries are taken from it.
            TicketDatabase.Schema.create(driver)
            return TicketDatabase(driver).ticketValidationObjectQueries
        }

        suspend fun clearAll() {
            withContext(dispatchers.default) {
                CacheLogger.logger.info { "Clearing all validation objects for all tickets" }
                // Deletes validation objects for all tickets, not one.
                queries.clear()
            }
        }

         }
}
