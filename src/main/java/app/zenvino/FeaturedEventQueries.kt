/*
 * Runs the SQL for the featuredEventDB table through a SqlDriver: counting, full and paged reads,
 * insert-or-replace, and clearing. Reads return Query objects keyed on featuredEventDB. Each write
 * then notifies that key, so any listening query re-executes. Mappers read cursor columns 0 to 2
 * as id, sortingIndex and eventJson.
 */
package app.zenvino

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class FeaturedEventQueries(
  driver: SqlDriver
) : TransacterImpl(driver) {
  /**
   * count(*) always yields one non-null value, so the non-null assertion holds.
   */
  fun countEvents(): Query<Long> = Query(
    identifier = 229659010,
    queryKeys = arrayOf("featuredEventDB"),
    driver = driver,
    fileName = "featuredEvent.sq",
    label = "countEvents",
    query = """
        |SELECT count(*) FROM featuredEventDB
        """.trimMargin()
  ) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The SQL has no ORDER BY, so the row order is not defined. A NULL in any column makes the !!
   * reads throw.
   */
  fun <T : Any> selectAll(mapper: (
    id: Long,
    sortingIndex: Long,
    eventJson: String,
  ) -> T): Query<T> = Query(
    identifier = 829459377,
    queryKeys = arrayOf("featuredEventDB"),
    driver = driver,
    fileName = "featuredEvent.sq",
    label = "getAll",
    query = """
        |SELECT featuredEventDB.id, featuredEventDB.sortingIndex, featuredEventDB.eventJson
        |FROM featuredEventDB
        """.trimMargin()
  ) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }

  fun selectPaged(limit: Long, offset: Long): Query<FeaturedEventRecord> {
    return selectPagedWith(limit, offset) {
        id,
        sortingIndex,
        eventJson ->
      FeaturedEventRecord(id, sortingIndex, eventJson)
    }
  }

  /**
   * Limit and offset are bound as parameters each time the query executes, not written into the
   * SQL text.
   */
  fun <T : Any> selectPagedWith(
    limit: Long,
    offset: Long,
    mapper: (
      id: Long,
      sortingIndex: Long,
      eventJson: String
    ) -> T,
  ): Query<T> = PagedQuery(limit, offset, { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  })

  /**
   * If the new row conflicts with a uniqueness constraint, SQLite deletes the existing row and
   * inserts this one, so the new row replaces the old record.
   */
  fun insertOrReplace(
    id: Long?,
    sortingIndex: Long,
    eventJson: String
  ) {
    driver.execute(-968920558, """
        |INSERT OR REPLACE INTO featuredEventDB(
        |  id,
        |  sortingIndex,
        |  eventJson
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(0, id)
          bindLong(1, sortingIndex)
          bindString(2, eventJson)
        }
    // Without this call, open queries watching featuredEventDB would not re-run and would keep
    // stale rows.
    notifyQueries(-968920558) { emit ->
      emit("featuredEventDB")
    }
  }

  /**
   * Deletes every row and notifies the same key, so observed counts and lists refresh.
   */
  fun clear() {
    driver.execute(438899783, """DELETE FROM featuredEventDB""", 0)
    notifyQueries(438899783) { emit ->
      emit("featuredEventDB")
    }
  }

  fun getAll(): Query<FeaturedEventRecord> = selectAll { id, sortingIndex, eventJson ->
    FeaturedEventRecord(
      id,
      sortingIndex,
      eventJson
    )
  }

  private inner class PagedQuery<out T : Any>(
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Sorted by sortingIndex ascending. With limit 20 and offset 40, it returns the 41st to 60th
     * rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1731388796, """
    |SELECT featuredEventDB.id, featuredEventDB.sortingIndex, featuredEventDB.eventJson
    |FROM featuredEventDB
    |ORDER BY sortingIndex ASC
    |LIMIT ? OFFSET ?
    """.trimMargin(), mapper, 2) {
      bindLong(0, this@PagedQuery.limit)
      bindLong(1, this@PagedQuery.offset)
    }

    /**
     * Registers on the table key that insertOrReplace and clear notify.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("featuredEventDB", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("featuredEventDB", listener = listener)
    }

    override fun toString(): String = "featuredEvent.sq:getAllPaged"
  }
}
