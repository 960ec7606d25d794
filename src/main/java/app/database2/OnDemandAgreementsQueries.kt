/*
 * Provides SQL access to the onDemandAgreementsDB table: read all rows or the rows whose ids are
 * in a collection, delete by id, upsert, and delete everything. Each write calls notifyQueries
 * with the table name, and both kinds of read listen under that name, so their observers re-run
 * after a write. Cursor columns 0 and 1 map to id and agreementJson, either through a caller's
 * mapper or into OnDemandAgreementsDB.
 */
package app.database2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class OnDemandAgreementsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun <T : Any> getAll(mapper: (id: Long, agreementJson: String) -> T): Query<T> =
      Query(2122031316, arrayOf("onDemandAgreementsDB"), driver, "agreements.sq", "getAll", """
  |SELECT onDemandAgreementsDB.id, onDemandAgreementsDB.agreementJson
  |FROM onDemandAgreementsDB
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun getAll(): Query<OnDemandAgreementsDB> = getAll { id, agreementJson ->
    OnDemandAgreementsDB(
      id,
      agreementJson
    )
  }

  public fun <T : Any> getByIds(id: Collection<Long>, mapper: (id: Long,
      agreementJson: String) -> T): Query<T> = ByIdsQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun getByIds(id: Collection<Long>): Query<OnDemandAgreementsDB> = getByIds(id) { id,
      agreementJson ->
    OnDemandAgreementsDB(
      id,
      agreementJson
    )
  }

  public fun deleteById(id: Long) {
    driver.execute(87400966, """
    |DELETE
    |FROM onDemandAgreementsDB
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(0, id)
    }
    notifyQueries(87400966) { emit ->
      emit("onDemandAgreementsDB")
    }
  }

  /**
   * The id is nullable and is bound as given, so a null id is sent as SQL NULL. An existing row
   * with a conflicting key is replaced rather than rejected.
   */
  public fun insert(id: Long?, agreementJson: String) {
    driver.execute(1642493007, """
    |INSERT OR REPLACE INTO onDemandAgreementsDB(
    |  id,
    |  agreementJson
    |)
    |VALUES (?, ?)
    """.trimMargin(), 2) {
      bindLong(0, id)
      bindString(1, agreementJson)
    }
    notifyQueries(1642493007) { emit ->
      emit("onDemandAgreementsDB")
    }
  }

  public fun clear() {
    driver.execute(480595652, """DELETE FROM onDemandAgreementsDB""", 0)
    notifyQueries(480595652) { emit ->
      emit("onDemandAgreementsDB")
    }
  }

  private inner class ByIdsQuery<out T : Any>(
    public val id: Collection<Long>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("onDemandAgreementsDB", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("onDemandAgreementsDB", listener = listener)
    }

    /**
     * Passes a null identifier because the SQL text changes with the number of ids, so no single
     * cached statement fits every call. For example, createArguments(count = 3) expands to (?, ?,
     * ?).
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT onDemandAgreementsDB.id, onDemandAgreementsDB.agreementJson
    |FROM onDemandAgreementsDB
    |WHERE id IN ${createArguments(count = id.size)}
    """.trimMargin(), mapper, id.size) {
      // Binds each id to the placeholder at its position in the collection's iteration order,
      // matching the count that was passed to createArguments.
      id.forEachIndexed { index, id ->
        bindLong(index, id)
      }
    }

    override fun toString(): String = "agreements.sq:getByIds"
  }
}
