/*
 * Runs the SQL for the favoriteStopsDB table through a SqlDriver. Reads return Query objects that
 * pass each cursor row to a mapper the caller supplies. Every write runs its statement and then
 * notifies the favoriteStopsDB table key, so queries with listeners on that key run again. getById
 * uses an inner query class that binds the id on each run. insertOrUpdateStop runs an update and
 * an insert-or-ignore in one transaction so that together they act as an upsert.
 */
package app.favorites.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class FavoriteStopsQueries(
  driver: SqlDriver
): TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 2 in SELECT order. The non-null assertions throw if a row
   * holds a null in any of them.
   */
  public fun <T : Any> getAll(mapper: (
    uniqueId: String,
    stopJson: String,
    subscribeForAlerts: Long
  ) -> T): Query<T> = Query(1_139_664_548, arrayOf("favoriteStopsDB"), driver, "favoriteStops.sq",
      "getAll", """
  |SELECT uniqueId, stopJson, subscribeForAlerts
  |FROM favoriteStopsDB
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun <T : Any> getById(uniqueId: String, mapper: (
    uniqueId: String,
    stopJson: String,
    subscribeForAlerts: Long
  ) -> T): Query<T> = GetByIdQuery(uniqueId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun getAllIds(): Query<String> = Query(30_147_956, arrayOf("favoriteStopsDB"), driver, "favoriteStops.sq",
      "getAllIds", """
  |SELECT uniqueId
  |FROM favoriteStopsDB
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  public fun clear() {
    driver.execute(-1_075_114_252, """DELETE FROM favoriteStopsDB""", 0)
    notifyQueries(-1_075_114_252) { emit ->
      emit("favoriteStopsDB")
    }
  }

  /**
   * Deletes only rows whose isRemote is 1 and keeps rows with any other isRemote value.
   */
  public fun deleteRemote() {
    driver.execute(1_583_699_084, """
    |DELETE FROM favoriteStopsDB
    |WHERE isRemote = 1
    """.trimMargin(), 0)
    notifyQueries(1_583_699_084) { emit ->
      emit("favoriteStopsDB")
    }
  }

  public fun deleteById(uniqueId: String) {
    driver.execute(-1_720_680_490, """
    |DELETE
    |FROM favoriteStopsDB
    |WHERE uniqueId = ?
    """.trimMargin(), 1) {
      bindString(0, uniqueId)
    }
    notifyQueries(-1_720_680_490) { emit ->
      emit("favoriteStopsDB")
    }
  }

  /**
   * If no row has this uniqueId, nothing changes and no row is inserted. OR IGNORE skips the
   * update if it would break a constraint.
   */
  public fun updateStopJson(stopJson: String, uniqueId: String) {
    driver.execute(514_269_220, """
    |UPDATE OR IGNORE favoriteStopsDB
    |SET stopJson = ?
    |WHERE uniqueId = ?
    """.trimMargin(), 2) {
      bindString(0, stopJson)
      bindString(1, uniqueId)
    }
    notifyQueries(514_269_220) { emit ->
      emit("favoriteStopsDB")
    }
  }

  public fun insertOrUpdateStop(
    stopJson: String,
    subscribeForAlerts: Long,
    isRemote: Long,
    uniqueId: String,
  ) {
    // The update runs first, then the insert, inside one transaction. An existing uniqueId is
    // updated and the insert conflicts and is ignored. A new uniqueId matches no row in the
    // update, so the insert adds it.
    transaction {
      // Update if exists
      driver.execute(-192_076_007, """
          |UPDATE favoriteStopsDB
          |  SET stopJson = ?,
          |      subscribeForAlerts = ?,
          |      isRemote = ?
          |  WHERE uniqueId = ?
          """.trimMargin(), 4) {
        bindString(0, stopJson)
        bindLong(1, subscribeForAlerts)
        bindLong(2, isRemote)
        bindString(3, uniqueId)
      }

      // Insert if not exists
      driver.execute(-192_076_006, """
          |INSERT OR IGNORE INTO favoriteStopsDB(
          |      uniqueId,
          |      stopJson,
          |      subscribeForAlerts,
          |      isRemote
          |    )
          |    VALUES (?, ?, ?, ?)
          """.trimMargin(), 4) {
        bindString(0, uniqueId)
        bindString(1, stopJson)
        bindLong(2, subscribeForAlerts)
        bindLong(3, isRemote)
      }
    }
    // Listeners are notified once, after the transaction block returns, not after each statement.
    notifyQueries(1_550_636_392) { emit ->
      emit("favoriteStopsDB")
    }
  }

  /**
   * uniqueId is bound again on every execute, so when listeners hear of a change to
   * favoriteStopsDB, the query runs again for the same id.
   */
  private inner class GetByIdQuery<out T : Any>(
    public val uniqueId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Registers on the same table key that every write in this class notifies.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("favoriteStopsDB", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("favoriteStopsDB", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(969_903_919, """
    |SELECT uniqueId, stopJson, subscribeForAlerts
    |FROM favoriteStopsDB
    |WHERE uniqueId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, uniqueId)
    }

    override fun toString(): String = "favoriteStops.sq:getById"
  }
}
