/*
 * Runs the SQL for the walletActivityDB table through a SqlDriver. Writes execute at once, while
 * reads return Query objects that hit the database only when executed. Each of the three writes
 * calls notifyQueries with the table name after its statement runs, and both Query classes
 * register listeners under that name, so a live count or page re-runs after any insert, delete or
 * clear. Paged reads return one wallet's rows by ascending sortingIndex, using a caller-chosen
 * limit and offset.
 */
package wallet.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class WalletActivityQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * count(*) with no GROUP BY always yields exactly one row, so the !! on column 0 holds, and a
   * wallet with no rows gives 0.
   */
  public fun countByWalletId(walletId: kotlin.Long): Query<kotlin.Long> = CountByWalletId(walletId)
      { cursor ->
    cursor.getLong(0)!!
  }

  public fun deleteByWalletId(walletId: kotlin.Long) {
    // The leading integer tags this statement, and notifyQueries below reuses the same value.
    driver.execute(-1242587232, """
        |DELETE
        |FROM walletActivityDB
        |WHERE walletId = ?
        """.trimMargin(), 1) {
          bindLong(0, walletId)
        }
    // Notifying after the delete makes live queries on walletActivityDB re-run, so observers stop
    // showing the removed rows.
    notifyQueries(-1242587232) { emit ->
      emit("walletActivityDB")
    }
  }

  /**
   * Wraps each row in a WalletActivity, and rows are read only when the returned Query is
   * executed.
   */
  public fun getByWalletId(
    walletId: kotlin.Long,
    limit: kotlin.Long,
    offset: kotlin.Long,
  ): Query<WalletActivity> = getByWalletId(walletId, limit, offset) { id, walletId_, sortingIndex,
      walletActivityJson ->
    WalletActivity(
      id,
      walletId_,
      sortingIndex,
      walletActivityJson
    )
  }

  /**
   * Columns are read by position 0 to 3 in SELECT order, and each uses !! because the mapper takes
   * non-null values, so a NULL in any column throws.
   */
  public fun <T : kotlin.Any> getByWalletId(
    walletId: kotlin.Long,
    limit: kotlin.Long,
    offset: kotlin.Long,
    mapper: (
      id: kotlin.String,
      walletId: kotlin.Long,
      sortingIndex: kotlin.Long,
      walletActivityJson: kotlin.String,
    ) -> T,
  ): Query<T> = GetAllPagedByWalletId(walletId, limit, offset) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!
    )
  }

  /**
   * With INSERT OR REPLACE, a row that conflicts on a unique key is replaced instead of failing,
   * so repeating a call with the same key overwrites the stored activity.
   */
  public fun insertOrReplace(
    id: kotlin.String,
    walletId: kotlin.Long,
    sortingIndex: kotlin.Long,
    walletActivityJson: kotlin.String,
  ) {
    driver.execute(-1622275026, """
        |INSERT OR REPLACE INTO walletActivityDB(
        |  id,
        |  walletId,
        |  sortingIndex,
        |  walletActivityJson
        |)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, id)
          bindLong(1, walletId)
          bindLong(2, sortingIndex)
          bindString(3, walletActivityJson)
        }
    notifyQueries(-1622275026) { emit ->
      emit("walletActivityDB")
    }
  }

  /**
   * Removes rows of every wallet, not just one.
   */
  public fun clear() {
    driver.execute(-1120902813, """DELETE FROM walletActivityDB""", 0)
    notifyQueries(-1120902813) { emit ->
      emit("walletActivityDB")
    }
  }

  /**
   * Keeps walletId so that execute binds it again on each run of the query.
   */
  inner class CountByWalletId<out T : kotlin.Any>(
    public val walletId: kotlin.Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2137791088, """
    |SELECT count(*)
    |FROM walletActivityDB
    |WHERE walletId = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, walletId)
    }

    /**
     * Uses the same table name that every write here emits, so any write to walletActivityDB
     * reaches this listener.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("walletActivityDB", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("walletActivityDB", listener = listener)
    }

    public override fun toString(): kotlin.String = "walletActivity.sq:countByWalletId"
  }

  /**
   * With limit 20 and offset 40, the query returns rows 41 to 60 of the wallet by ascending
   * sortingIndex. Rows with equal sortingIndex have no fixed order, so they may move between
   * pages.
   */
  inner class GetAllPagedByWalletId<out T : kotlin.Any>(
    public val walletId: kotlin.Long,
    public val limit: kotlin.Long,
    public val offset: kotlin.Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2105957589, """
    |SELECT walletActivityDB.id, walletActivityDB.walletId, walletActivityDB.sortingIndex, walletActivityDB.walletActivityJson
    |FROM walletActivityDB
    |WHERE walletId = ?
    |ORDER BY sortingIndex ASC
    |LIMIT ? OFFSET ?
    """.trimMargin(), mapper, 3) {
      // Bind indexes follow the order of the placeholders: walletId, then limit, then offset.
      bindLong(0, walletId)
      bindLong(1, limit)
      bindLong(2, offset)
    }

    public override fun addListener(listener: Query.Listener) {
      driver.addListener("walletActivityDB", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("walletActivityDB", listener = listener)
    }

    public override fun toString(): kotlin.String = "walletActivity.sq:getAllPagedByWalletId"
  }
}
