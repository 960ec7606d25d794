/*
 * Reads and writes the expiredTicketDB table through a SQLDelight driver. Read methods return
 * Query objects that run only when executed and that listen on expiredTicketDB. Each write runs
 * its statement and then calls notifyQueries for that table, so listening count, list and page
 * queries re-run. Paging needs the inner GetAllPagedQuery to bind its limit and offset.
 */
package app.ticket.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ExpiredTicketQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * count(*) always yields one non-null row, so the !! holds even for an empty table, which
     * gives 0.
     */
    public fun countTickets(): Query<Long> = Query(646909989, arrayOf("expiredTicketDB"), driver,
            "expiredTicket.sq", "countTickets", "SELECT count(*) FROM expiredTicketDB") { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * Returns every row in no stated order; the !! calls fail if a column comes back null.
     */
    public fun <T : Any> selectAll(mapper: (
        id: Long,
        sortingIndex: Long,
        ticketJson: String,
    ) -> T): Query<T> = Query(-158156424, arrayOf("expiredTicketDB"), driver, "expiredTicket.sq",
            "getAll", """
    |SELECT expiredTicketDB.id, expiredTicketDB.sortingIndex, expiredTicketDB.ticketJson
    |FROM expiredTicketDB
    """.trimMargin()) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!
        )
    }

    public fun getAll(): Query<ExpiredTicketDB> = selectAll { id, sortingIndex, ticketJson ->
        ExpiredTicketDB(
            id,
            sortingIndex,
            ticketJson
        )
    }

    /**
     * Wraps the mapper so the cursor is read in SELECT order: id, sortingIndex, ticketJson.
     */
    public fun <T : Any> selectPage(
        limit: Long,
        offset: Long,
        mapper: (
            id: Long,
            sortingIndex: Long,
            ticketJson: String,
        ) -> T,
    ): Query<T> = GetAllPagedQuery(limit, offset) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!
        )
    }

    public fun getPage(limit: Long, offset: Long): Query<ExpiredTicketDB> = selectPage(limit,
            offset) { id, sortingIndex, ticketJson ->
        ExpiredTicketDB(
            id,
            sortingIndex,
            ticketJson
        )
    }

    /**
     * A null id is bound as SQL NULL, and on a uniqueness conflict SQLite's OR REPLACE deletes the
     * old row before inserting.
     */
    public fun insertOrReplace(
        id: Long?,
        sortingIndex: Long,
        ticketJson: String,
    ) {
        driver.execute(1968624683, """
        |INSERT OR REPLACE INTO expiredTicketDB(
        |  id,
        |  sortingIndex,
        |  ticketJson
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
            bindLong(0, id)
            bindLong(1, sortingIndex)
            bindString(2, ticketJson)
        }
        // Without this, live queries on expiredTicketDB would keep showing stale rows.
        notifyQueries(1968624683) { emit ->
            emit("expiredTicketDB")
        }
    }

    public fun clear() {
        driver.execute(-424242784, """DELETE FROM expiredTicketDB""", 0)
        notifyQueries(-424242784) { emit ->
            emit("expiredTicketDB")
        }
    }

    /**
     * Inner so it can reach the outer driver; it keeps limit and offset so each re-run binds the
     * same window.
     */
    private inner class GetAllPagedQuery<out T : Any>(
        public val limit: Long,
        public val offset: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("expiredTicketDB", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("expiredTicketDB", listener = listener)
        }

        /**
         * With limit 20 and offset 40 this yields the 41st to 60th rows by ascending sortingIndex;
         * rows sharing a sortingIndex have no defined order between them.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-694980323, """
        |SELECT expiredTicketDB.id, expiredTicketDB.sortingIndex, expiredTicketDB.ticketJson
        |FROM expiredTicketDB
        |ORDER BY sortingIndex ASC
        |LIMIT ? OFFSET ?
            """.trimMargin(), mapper, 2) {
            bindLong(0, limit)
            bindLong(1, offset)
        }

        override fun toString(): String = "expiredTicket.sq:getAllPaged"
    }
}
