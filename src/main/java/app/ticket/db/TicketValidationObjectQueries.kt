/*
 * Stores validation objects in the ticketValidationObjectDB table and reads them back by the pair
 * of ticket id and type string. The count and select methods return inner Query subclasses that
 * listen on the table and bind ticketId and type each time they execute. Every write notifies that
 * table afterwards: the insert, both targeted deletes and clear. Those queries then re-run with
 * their stored arguments. Callers get data only by executing the returned Query, for example with
 * executeAsOne or executeAsList.
 */
package app.ticket.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class TicketValidationObjectQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Gives 0 when no row has this ticketId and type, since count(*) always returns one non-null
     * row.
     */
    public fun countByTicketIdAndType(ticketId: Long, type: String): Query<Long> =
            CountByTicketIdAndTypeQuery(ticketId, type) { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * Removes rows of every type for one ticket, whereas deleteByTicketIdAndType leaves the other
     * types in place.
     */
    public fun deleteByTicketId(ticketId: Long) {
        driver.execute(1050081185, """
        |DELETE
        |FROM ticketValidationObjectDB
        |WHERE ticketId = ?
        """.trimMargin(), 1) {
            bindLong(0, ticketId)
        }
        notifyQueries(1050081185) { emit ->
            emit("ticketValidationObjectDB")
        }
    }

    public fun deleteByTicketIdAndType(ticketId: Long, type: String) {
        driver.execute(325432016, """
        |DELETE
        |FROM ticketValidationObjectDB
        |WHERE ticketId = ? AND type = ?
        """.trimMargin(), 2) {
            bindLong(0, ticketId)
            bindString(1, type)
        }
        notifyQueries(325432016) { emit ->
            emit("ticketValidationObjectDB")
        }
    }

    /**
     * validationObjectJson is read without !!, so a stored NULL reaches the mapper as null, while
     * the other three columns must be present. Nothing in this query limits the result to one row.
     */
    public fun <T : Any> selectByTicketIdAndType(
        ticketId: Long,
        type: String,
        mapper: (
            id: Long,
            ticketId: Long,
            type: String,
            validationObjectJson: String?,
        ) -> T,
    ): Query<T> = GetByTicketIdAndTypeQuery(ticketId, type) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)
        )
    }

    /**
     * The names ticketId_ and type_ keep the row values apart from the method's own arguments of
     * the same name.
     */
    public fun getByTicketIdAndType(ticketId: Long, type: String): Query<TicketValidationObjectDB>
            = selectByTicketIdAndType(ticketId, type) { id, ticketId_, type_,
            validationObjectJson ->
        TicketValidationObjectDB(
            id,
            ticketId_,
            type_,
            validationObjectJson
        )
    }

    /**
     * The id column is left out of the insert. A null validationObjectJson is bound as SQL NULL.
     * On a uniqueness conflict, SQLite replaces the old row.
     */
    public fun insertOrReplace(
        ticketId: Long,
        type: String,
        validationObjectJson: String?,
    ) {
        driver.execute(-351339360, """
        |INSERT OR REPLACE INTO ticketValidationObjectDB(
        |  ticketId,
        |  type,
        |  validationObjectJson
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
            bindLong(0, ticketId)
            bindString(1, type)
            bindString(2, validationObjectJson)
        }
        // Listeners are registered per table, not per ticketId, so every live count or select
        // query re-runs after any insert.
        notifyQueries(-351339360) { emit ->
            emit("ticketValidationObjectDB")
        }
    }

    /**
     * Removes all rows for all tickets and types.
     */
    public fun clear() {
        driver.execute(1209784405, """
        |DELETE
        |FROM ticketValidationObjectDB
        """.trimMargin(), 0)
        notifyQueries(1209784405) { emit ->
            emit("ticketValidationObjectDB")
        }
    }

    /**
     * Keeps its arguments so that a re-run after a table notification counts the same ticketId and
     * type again.
     */
    private inner class CountByTicketIdAndTypeQuery<out T : Any>(
        public val ticketId: Long,
        public val type: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Registering on the table name is what ties this query to the notifyQueries calls in the
         * write methods.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("ticketValidationObjectDB", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("ticketValidationObjectDB", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(990714588, """
        |SELECT count(*)
        |FROM ticketValidationObjectDB
        |WHERE ticketId = ? AND type = ?
            """.trimMargin(), mapper, 2) {
            bindLong(0, ticketId)
            bindString(1, type)
        }

        override fun toString(): String = "validationObject.sq:countByticketIdAndType"
    }

    /**
     * Shaped like the count query, but returns the full rows for the pair.
     */
    private inner class GetByTicketIdAndTypeQuery<out T : Any>(
        public val ticketId: Long,
        public val type: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("ticketValidationObjectDB", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("ticketValidationObjectDB", listener = listener)
        }

        /**
         * Binds ticketId at index 0 and type at index 1, matching the order of the two
         * placeholders in the WHERE clause.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(1260106101, """
        |SELECT ticketValidationObjectDB.id, ticketValidationObjectDB.ticketId, ticketValidationObjectDB.type, ticketValidationObjectDB.validationObjectJson
        |FROM ticketValidationObjectDB
        |WHERE ticketId = ? AND type = ?
            """.trimMargin(), mapper, 2) {
            bindLong(0, ticketId)
            bindString(1, type)
        }

        override fun toString(): String = "validationObject.sq:getByticketIdAndType"
    }
}
