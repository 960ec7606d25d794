/*
 * Runs SQL against the torreNexProviderDB table through a SqlDriver, with single-row and
 * whole-table reads exposed as Query objects and writes that change rows in place. Both reads
 * select the same eight columns in a fixed order, and each read's mapper pulls them from cursor
 * positions 0 to 7. Every write method executes its statement and then calls notifyQueries with
 * the table name, so any read that is listening re-runs. Statements that take a collection of ids
 * build their placeholder list at call time, so their SQL text depends on the collection size.
 */
package app.rider.db

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.Query.Listener
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class TorreNexProviderQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /** Deletes every provider whose id is not in [id]. */
  public fun deleteByIds(id: Collection<Long>) {
    // createArguments produces one placeholder per id; for ids 5 and 9 the clause becomes NOT IN
    // (?, ?), with 5 bound at index 0 and 9 at index 1. Because the SQL text varies with the
    // count, execute gets a null identifier instead of a fixed one.
    val idIndexes = createArguments(count = id.size)
    driver.execute(null, """
    |DELETE
    |FROM torreNexProviderDB
    |WHERE id NOT IN $idIndexes
    """.trimMargin(), id.size) {
      // Bind indexes follow the collection's iteration order, starting at 0.
      id.forEachIndexed { index, id_ ->
          bindLong(index, id_)
      }
    }
    // Emitting the table name makes queries listening on torreNexProviderDB, such as getAll and
    // getById, re-run.
    notifyQueries(-874797952) { emit ->
      emit("torreNexProviderDB")
    }
  }

  public fun getById(id: Long): Query<TorreNexProviderDB> = getById(id) { id_, name, iconUrl,
      isEnabled, newestAlert, lastViewedAt, sortingIndex, noAlertsText ->
    TorreNexProviderDB(
      id = id_,
      name = name,
      iconUrl = iconUrl,
      isEnabled = isEnabled,
      newestAlert = newestAlert,
      lastViewedAt = lastViewedAt,
      sortingIndex = sortingIndex,
      noAlertsText = noAlertsText
    )
  }

  /**
   * The non-null columns are force-unwrapped with !!, while newestAlert, lastViewedAt and
   * noAlertsText reach the mapper as they are, possibly null.
   */
  public fun <T : Any> getById(id: Long, mapper: (
    id: Long,
    name: String,
    iconUrl: String,
    isEnabled: Boolean,
    newestAlert: String?,
    lastViewedAt: String?,
    sortingIndex: Long,
    noAlertsText: String?,
  ) -> T): Query<T> = GetById(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBoolean(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7)
    )
  }

  /**
   * SQLite's changes() reports how many rows the most recent INSERT, UPDATE or DELETE on the
   * connection modified; for example, it returns 2 right after deleteByIds removes two rows. It
   * registers no table listener, so notifications do not re-run it.
   */
  public fun countChanges(): ExecutableQuery<Long> = Query(2827142, driver,
      "torreNexProvider.sq", "changes",
      """SELECT changes()""") { cursor ->
    cursor.getLong(0)!!
  }

  public fun clear() {
    driver.execute(-2127246384,
        """DELETE FROM torreNexProviderDB""", 0)
    notifyQueries(-2127246384) { emit ->
      emit("torreNexProviderDB")
    }
  }

  public fun insert(
    id: Long?,
    name: String,
    iconUrl: String,
    newestAlert: String?,
    noAlertsText: String?,
    sortingIndex: Long,
  ) {
    // OR REPLACE deletes a conflicting row and inserts a fresh one. isEnabled and lastViewedAt are
    // not in the column list, so a replaced row gets those columns' defaults instead of keeping
    // its old values.
    driver.execute(1169560155,
        """
    |INSERT OR REPLACE INTO torreNexProviderDB(
    |  id,
    |  name,
    |  iconUrl,
    |  newestAlert,
    |  noAlertsText,
    |  sortingIndex
    |)
    |VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
          // Bind indexes 0 to 5 follow the order of the column list, not the order of the method's
          // parameters.
          bindLong(0, id)
          bindString(1, name)
          bindString(2, iconUrl)
          bindString(3, newestAlert)
          bindString(4, noAlertsText)
          bindLong(5, sortingIndex)}
    notifyQueries(1169560155) { emit ->
      emit("torreNexProviderDB")
    }
  }

  public fun updateEnabled(isEnabled: Boolean, id: Collection<Long>) {
    val idIndexes = createArguments(count = id.size)
    // isEnabled takes argument 0, so the id placeholders start at 1; for ids [4, 7], the values
    // bound are isEnabled, 4 and 7, which is id.size + 1 = 3 arguments.
    driver.execute(null, """
    |UPDATE torreNexProviderDB
    |SET isEnabled = ?
    |WHERE id IN $idIndexes
    """.trimMargin(), id.size + 1) {
      bindBoolean(0, isEnabled)
      id.forEachIndexed { index, id_ ->
          bindLong(index + 1, id_)
      }
    }
    notifyQueries(530752464) { emit ->
      emit("torreNexProviderDB")
    }
  }

  public fun updateLastViewedAt(lastViewedAt: String?, id: Collection<Long>) {
    val idIndexes = createArguments(count = id.size)
    driver.execute(null, """
    |UPDATE torreNexProviderDB
    |SET lastViewedAt = ?
    |WHERE id IN $idIndexes
    """.trimMargin(), id.size + 1) {
      // Binding null here sets lastViewedAt to NULL on every matched row.
      bindString(0, lastViewedAt)
      id.forEachIndexed { index, id_ ->
          bindLong(index + 1, id_)
      }
    }
    notifyQueries(-1926246209) { emit ->
      emit("torreNexProviderDB")
    }
  }

  public fun getAll(): Query<TorreNexProviderDB> = getAll { id, name, iconUrl, isEnabled,
      newestAlert, lastViewedAt, sortingIndex, noAlertsText ->
    TorreNexProviderDB(
      id = id,
      name = name,
      iconUrl = iconUrl,
      isEnabled = isEnabled,
      newestAlert = newestAlert,
      lastViewedAt = lastViewedAt,
      sortingIndex = sortingIndex,
      noAlertsText = noAlertsText
    )
  }

  /**
   * Rows come back ordered by sortingIndex, smallest first.
   */
  public fun <T : Any> getAll(mapper: (
    id: Long,
    name: String,
    iconUrl: String,
    isEnabled: Boolean,
    newestAlert: String?,
    lastViewedAt: String?,
    sortingIndex: Long,
    noAlertsText: String?,
  ) -> T): Query<T> = Query(-1411660472, arrayOf("torreNexProviderDB"), driver,
      "torreNexProvider.sq", "getAll",
      """
  |SELECT torreNexProviderDB.id, torreNexProviderDB.name, torreNexProviderDB.iconUrl, torreNexProviderDB.isEnabled, torreNexProviderDB.newestAlert, torreNexProviderDB.lastViewedAt, torreNexProviderDB.sortingIndex, torreNexProviderDB.noAlertsText
  |FROM torreNexProviderDB
  |ORDER BY sortingIndex ASC""".trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBoolean(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)!!,
      cursor.getString(7)
    )
  }

  public fun update(
    name: String,
    iconUrl: String,
    newestAlert: String?,
    noAlertsText: String?,
    sortingIndex: Long,
    id: Long,
  ) {
    // Only the row with the given id changes; isEnabled and lastViewedAt are left as they are.
    driver.execute(-1431187097,
        """
    |UPDATE torreNexProviderDB
    |SET
    |    name = ?,
    |    iconUrl = ?,
    |    newestAlert = ?,
    |    noAlertsText = ?,
    |    sortingIndex = ?
    |WHERE id = ?
    """.trimMargin(), 6) {
          bindString(0, name)
          bindString(1, iconUrl)
          bindString(2, newestAlert)
          bindString(3, noAlertsText)
          bindLong(4, sortingIndex)
          // id is the last method parameter and is bound at index 5, which fills the WHERE
          // placeholder.
          bindLong(5, id)}
    notifyQueries(-1431187097) { emit ->
      emit("torreNexProviderDB")
    }
  }

  /**
   * Listens on torreNexProviderDB, so a notifyQueries for that table makes it re-execute with
   * the same id.
   */
  private inner class GetById<out T : Any>(
    @JvmField public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("torreNexProviderDB", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("torreNexProviderDB", listener = listener)
    }

    /**
     * Each execution binds the id captured when the query was built, so a re-run after a
     * notification reads the same row again.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-811760373, """
    |SELECT torreNexProviderDB.id, torreNexProviderDB.name, torreNexProviderDB.iconUrl, torreNexProviderDB.isEnabled, torreNexProviderDB.newestAlert, torreNexProviderDB.lastViewedAt, torreNexProviderDB.sortingIndex, torreNexProviderDB.noAlertsText
    |FROM torreNexProviderDB
    |WHERE id = ?
    |ORDER BY sortingIndex ASC
    """.trimMargin(), mapper, 1) {
      bindLong(0, id)
    }

    override fun toString(): String = "torreNexProvider.sq:getById"
  }
}
