/*
 * Runs SQL on the orderHistoryDB table through a SqlDriver: paged reads by ascending sortingIndex,
 * a row count, insert-or-replace, and delete-all. Both writes call notifyQueries with the table
 * name. Paged queries register their listeners under that same name, so they are told to re-run
 * after a write. Each paged read builds a PagedOrderHistoryQuery that binds limit and offset when
 * it runs.
 */
package orderhistory

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class OrderHistoryQueries(driver: SqlDriver) : TransacterImpl(driver) {
    /**
     * Columns are read by position 0, 1 and 2, in the SELECT order. Each !! throws if the cursor
     * returns null for that column.
     */
    fun <T : Any> getAllPaged(limit: Long, offset: Long, mapper: (
        id: Long,
        sortingIndex: Long,
        orderOverviewJson: String
    ) -> T): Query<T> = PagedOrderHistoryQuery(limit, offset) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!
        )
    }

    /**
     * This overload maps each row straight into OrderHistoryDB.
     */
    fun getAllPaged(limit: Long, offset: Long): Query<OrderHistoryDB> = getAllPaged(limit,
        offset) { id, sortingIndex, orderOverviewJson ->
            OrderHistoryDB(
                id, sortingIndex, orderOverviewJson)
    }

    fun countOrderHistory(): Query<Long> = Query(560140347, arrayOf("orderHistoryDB"), driver,
            "orderHistory.sq", "count",
        "SELECT count(*) FROM orderHistoryDB") { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * INSERT OR REPLACE swaps out any row that conflicts on a unique key, such as an existing id,
     * instead of failing.
     */
    fun insert(id: Long?, sortingIndex: Long, orderOverviewJson: String) {
        driver.execute(-472023868,
            """
        |INSERT OR REPLACE INTO orderHistoryDB(
        |  id,
        |  sortingIndex,
        |  orderOverviewJson
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
            bindLong(0, id)
            bindLong(1, sortingIndex)
            bindString(2, orderOverviewJson)
        }
        // Notifying after the write makes listeners on orderHistoryDB re-query and see the new
        // row.
        notifyQueries(-472023868) { emit ->
            emit("orderHistoryDB")
        }
    }

    fun clear() {
        // This removes every row, and the notify that follows tells listeners to reload.
        driver.execute(560035193, """DELETE FROM orderHistoryDB""", 0)
        notifyQueries(560035193) { emit ->
            emit("orderHistoryDB")
        }
    }

    inner class PagedOrderHistoryQuery<out T : Any>(
        val limit: Long,
        val offset: Long,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("orderHistoryDB", listener = listener)
        }
        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("orderHistoryDB", listener = listener)
        }
        /**
         * The query is built each time it runs. With limit 20 and offset 40, it returns rows 41 to
         * 60 in ascending sortingIndex order.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(-412070346,
                    """
        |SELECT orderHistoryDB.id, orderHistoryDB.sortingIndex, orderHistoryDB.orderOverviewJson
        |FROM orderHistoryDB
        |ORDER BY sortingIndex ASC
        |LIMIT ? OFFSET ?
        """.trimMargin(), mapper, 2) {
            bindLong(0, limit)
            bindLong(1, offset)
        }
        override fun toString(): String = "orderHistory.sq:getAllPaged"
    }
}
