/*
 * Holds the queries over the favoriteRoutesDB table, built on SQLDelight's driver. Each write runs
 * one statement with bound parameters. It then notifies the listeners registered for
 * "favoriteRoutesDB", so any live Query on that table re-runs. Reads return Query objects that map
 * each cursor row through a mapper the caller supplies, with the columns read in the order
 * uniqueId, json, subscribeForAlerts. In each write, the number given to execute is the same one
 * given to notifyQueries.
 */
package favorites3

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class FavoriteRoutesQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * If the new row clashes with a uniqueness constraint, INSERT OR REPLACE swaps out the old row
   * instead of failing.
   */
  public fun insertRoute(
    uniqueId: String,
    json: String,
    subscribeForAlerts: Long,
  ) {
    driver.execute(-1_234_092_089, """
    |INSERT OR REPLACE INTO favoriteRoutesDB(
    |  uniqueId,
    |  json,
    |  subscribeForAlerts
    |)
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
      bindString(0, uniqueId)
      bindString(1, json)
      bindLong(2, subscribeForAlerts)
    }
    notifyQueries(-1_234_092_089) { emit ->
      emit("favoriteRoutesDB")
    }
  }

  /**
   * The binding order follows the SQL: json fills the SET placeholder and uniqueId fills the
   * WHERE. If no row matches, nothing changes, yet listeners are still notified.
   */
  public fun updateJson(
    json: String,
    uniqueId: String,
  ) {
    driver.execute(-1_668_834_118, """
    |UPDATE OR IGNORE favoriteRoutesDB
    |SET json = ?
    |WHERE uniqueId = ?
    """.trimMargin(), 2) {
      bindString(0, json)
      bindString(1, uniqueId)
    }
    notifyQueries(-1_668_834_118) { emit ->
      emit("favoriteRoutesDB")
    }
  }

  /**
   * Deleting an id that does not exist changes nothing but still notifies listeners.
   */
  public fun deleteRoute(uniqueId: String) {
    driver.execute(478_645_134, """
    |DELETE
    |FROM favoriteRoutesDB
    |WHERE uniqueId = ?
    """.trimMargin(), 1) {
      bindString(0, uniqueId)
    }
    notifyQueries(478_645_134) { emit ->
      emit("favoriteRoutesDB")
    }
  }

  /**
   * Removes every row. The statement has no parameters, so no binder is passed.
   */
  public fun clear() {
    driver.execute(899_256_380, """DELETE FROM favoriteRoutesDB""", 0)
    notifyQueries(899_256_380) { emit ->
      emit("favoriteRoutesDB")
    }
  }

  /**
   * The !! throws if a stored uniqueId is null.
   */
  public fun getAllIds(): Query<String> = Query(239_641_276, arrayOf(
      "favoriteRoutesDB"), driver, "favoriteRoutes.sq", "getAllIds", """
  |SELECT uniqueId
  |FROM favoriteRoutesDB
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * A row with a null json or subscribeForAlerts throws at the !! during mapping.
   */
  public fun <T : Any> getAll(mapper: (
    uniqueId: String,
    json: String,
    subscribeForAlerts: Long,
  ) -> T): Query<T> = Query(-2_079_355_300, arrayOf(
      "favoriteRoutesDB"), driver, "favoriteRoutes.sq", "getAll", """
  |SELECT favoriteRoutesDB.uniqueId, favoriteRoutesDB.json, favoriteRoutesDB.subscribeForAlerts
  |FROM favoriteRoutesDB
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * This query takes a parameter, so it goes through GetByIdQuery, which binds the id each time it
   * runs.
   */
  public fun <T : Any> getById(uniqueId: String, mapper: (
    uniqueId: String,
    json: String,
    subscribeForAlerts: Long,
  ) -> T): Query<T> = GetByIdQuery(uniqueId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * Listeners are registered on the table name, so every write method in this class makes this
   * query re-run.
   */
  public inner class GetByIdQuery<out T : Any>(
    public val uniqueId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("favoriteRoutesDB", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("favoriteRoutesDB", listener = listener)
    }

    /**
     * The id is bound again on each run, so the query always reads the current table contents.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-35_463_561, """
    |SELECT favoriteRoutesDB.uniqueId, favoriteRoutesDB.json, favoriteRoutesDB.subscribeForAlerts
    |FROM favoriteRoutesDB
    |WHERE uniqueId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, uniqueId)
    }

    override fun toString(): String = "favoriteRoutes.sq:getById"
  }
}
