/*
 * Wraps SQL access to the bookingHistoryDB table: a row count, one page of rows ordered by
 * sortingIndex, an upsert and a full delete. Reads are Query objects that listen under the table
 * name. Each write runs its statement and then calls notifyQueries with that same name, so
 * listening queries can re-run.
 */
package app.database2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class BookingHistoryQueries(
    driver: SqlDriver
) : TransacterImpl(driver) {

    /**
     * Counts every row in bookingHistoryDB. Its query key is the table name, so a notification
     * from insert or clear makes its listeners run the count again.
     */
    fun count2(): Query<Long> = Query(
        identifier = -879550348,
        queryKeys = arrayOf("bookingHistoryDB"),
        driver = driver,
        fileName = "bookingHistory.sq",
        label = "count",
        query = """SELECT count(*) FROM bookingHistoryDB""",
        mapper = {cursor ->
            cursor.getLong(0)!!
        }
    )

    /**
     * Builds a PagedQuery whose mapper reads id, sortingIndex and bookingResponseJson from cursor
     * columns 0 to 2, in the same order as the SELECT in PagedQuery.execute.
     */
    fun <T : Any> getAllPaged(
        limit: Long,
        offset: Long,
        mapper: (id: String, sortingIndex: Long, bookingResponseJson: String) -> T
    ): Query<T> = PagedQuery(limit, offset) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!
        )
    }

    fun getAllPaged(
        limit: Long,
        offset: Long
    ): Query<BookingHistoryDB> {
        return getAllPaged(limit, offset) { id, sortingIndex, bookingResponseJson ->
            BookingHistoryDB(
                id,
                sortingIndex,
                bookingResponseJson
            )
        }
    }

    /**
     * INSERT OR REPLACE replaces any row that conflicts on a unique or primary key instead of
     * failing, so writing an existing id overwrites that row.
     */
    fun insert(
        id: String,
        sortingIndex: Long,
        bookingResponseJson: String
    ) {
        driver.execute(
            identifier = 69556669,
            sql = """
            |INSERT OR REPLACE INTO bookingHistoryDB(
            |  id,
            |  sortingIndex,
            |  bookingResponseJson
            |)
            |VALUES (?, ?, ?)
    """.trimMargin(), parameters = 3) {
            bindString(0, id)
            bindLong(1, sortingIndex)
            bindString(2, bookingResponseJson)
        }

        // Runs only after the write, so listeners on bookingHistoryDB re-query and see the stored
        // row.
        notifyQueries(identifier = 69556669) { emit ->
            emit("bookingHistoryDB")
        }
    }

    fun clear() {
        driver.execute(
            identifier = -879655502,
            sql = "DELETE FROM bookingHistoryDB",
            parameters = 0
        )

        notifyQueries(
            identifier = -879655502
        ) { emit ->
            emit("bookingHistoryDB")
        }
    }

    private inner class PagedQuery<out T : Any>(
        val limit: Long,
        val offset: Long,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        /**
         * Registers by table name, so any notifyQueries for bookingHistoryDB from insert or clear
         * reaches this page.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("bookingHistoryDB", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("bookingHistoryDB", listener = listener)
        }

        /**
         * Binds limit and then offset to the two placeholders in that order. With limit 20 and
         * offset 40, it returns the 41st to 60th rows by ascending sortingIndex.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            return driver.executeQuery(
                identifier = 1486327727,
                sql = """
                |SELECT bookingHistoryDB.id, bookingHistoryDB.sortingIndex, bookingHistoryDB.bookingResponseJson
                |FROM bookingHistoryDB
                |ORDER BY sortingIndex ASC
                |LIMIT ? OFFSET ?
        """.trimMargin(),
                mapper = mapper,
                parameters = 2,
                binders = {
                    bindLong(0, limit)
                    bindLong(1, offset)
                })
        }

        override fun toString(): String = "bookingHistory.sq:getAllPaged"
    }
}
