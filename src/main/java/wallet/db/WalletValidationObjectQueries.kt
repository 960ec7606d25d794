/*
 * Runs the SQL for the walletValidationObjectDB table, where reads and most deletes select rows by
 * walletId and type together. Writes execute at once on the SqlDriver and then call notifyQueries
 * with the table name. Both Query classes listen under that same name, so a live count or lookup
 * re-runs after any insert, delete or clear made through this class. Unlike the activity table,
 * the database assigns id on insert, and validationObjectJson can be NULL.
 */
package wallet.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class WalletValidationObjectQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * count(*) always yields one row, so the !! on column 0 never fails, and no match gives 0.
   */
  public fun countByWalletIdAndType(walletId: kotlin.Long, type: kotlin.String): Query<kotlin.Long> = CountByWalletIdAndType(walletId, type) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Deletes every type stored for the wallet, while deleteByWalletIdAndType removes only one type.
   */
  public fun deleteByWalletId(walletId: kotlin.Long) {
    driver.execute(1364900240, """
        |DELETE
        |FROM walletValidationObjectDB
        |WHERE walletId = ?
        """.trimMargin(), 1) {
          bindLong(0, walletId)
        }
    notifyQueries(1364900240) { emit ->
      emit("walletValidationObjectDB")
    }
  }

  public fun deleteByWalletIdAndType(walletId: kotlin.Long, type: kotlin.String) {
    driver.execute(-1387284991, """
        |DELETE
        |FROM walletValidationObjectDB
        |WHERE walletId = ? AND type = ?
        """.trimMargin(), 2) {
          bindLong(0, walletId)
          bindString(1, type)
        }
    // Emits the table name even when no row matched, so listeners may re-run without a change.
    notifyQueries(-1387284991) { emit ->
      emit("walletValidationObjectDB")
    }
  }

  /**
   * Maps each matching row into a WalletValidationObject when the Query is executed.
   */
  public fun getByWalletIdAndType(walletId: kotlin.Long, type: kotlin.String):
      Query<WalletValidationObject> = getByWalletIdAndType(walletId, type) { id, walletId_, type_,
      validationObjectJson ->
    WalletValidationObject(
      id,
      walletId_,
      type_,
      validationObjectJson
    )
  }

  /**
   * Column 3 is read without !!, so a NULL validationObjectJson reaches the mapper as null. The
   * other three columns must be non-NULL, or the !! throws.
   */
  public fun <T : kotlin.Any> getByWalletIdAndType(
    walletId: kotlin.Long,
    type: kotlin.String,
    mapper: (
      id: kotlin.Long,
      walletId: kotlin.Long,
      type: kotlin.String,
      validationObjectJson: kotlin.String?,
    ) -> T,
  ): Query<T> = GetByWalletIdAndType(walletId, type) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)
    )
  }

  /**
   * id is not bound, so the database supplies it. Whether a second call for the same walletId and
   * type replaces the old row or adds another depends on the table's unique constraints.
   */
  public fun insertOrReplace(
    walletId: kotlin.Long,
    type: kotlin.String,
    validationObjectJson: kotlin.String?,
  ) {
    driver.execute(-568331202, """
        |INSERT OR REPLACE INTO walletValidationObjectDB(
        |  walletId,
        |  type,
        |  validationObjectJson
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(0, walletId)
          bindString(1, type)
          // A null validationObjectJson is bound as SQL NULL.
          bindString(2, validationObjectJson)
        }
    notifyQueries(-568331202) { emit ->
      emit("walletValidationObjectDB")
    }
  }

  /**
   * Clears rows of every wallet and every type.
   */
  public fun clear() {
    driver.execute(665984371, """
        |DELETE
        |FROM walletValidationObjectDB
        """.trimMargin(), 0)
    notifyQueries(665984371) { emit ->
      emit("walletValidationObjectDB")
    }
  }

  /**
   * Keeps walletId and type so that each execution binds them again in placeholder order.
   */
  inner class CountByWalletIdAndType<out T : kotlin.Any>(
    public val walletId: kotlin.Long,
    public val type: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1120239377, """
    |SELECT count(*)
    |FROM walletValidationObjectDB
    |WHERE walletId = ? AND type = ?
    """.trimMargin(), mapper, 2) {
      bindLong(0, walletId)
      bindString(1, type)
    }

    /**
     * Registers under the table name that the write methods emit in notifyQueries.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("walletValidationObjectDB", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("walletValidationObjectDB", listener = listener)
    }

    public override fun toString(): kotlin.String = "validationObject.sq:countByWalletIdAndType"
  }

  inner class GetByWalletIdAndType<out T : kotlin.Any>(
    public val walletId: kotlin.Long,
    public val type: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The SELECT has no ORDER BY, so if several rows match, they come back in no guaranteed order.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2049857066, """
    |SELECT walletValidationObjectDB.id, walletValidationObjectDB.walletId, walletValidationObjectDB.type, walletValidationObjectDB.validationObjectJson
    |FROM walletValidationObjectDB
    |WHERE walletId = ? AND type = ?
    """.trimMargin(), mapper, 2) {
      bindLong(0, walletId)
      bindString(1, type)
    }

    public override fun addListener(listener: Query.Listener) {
      driver.addListener("walletValidationObjectDB", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("walletValidationObjectDB", listener = listener)
    }

    public override fun toString(): kotlin.String = "validationObject.sq:getByWalletIdAndType"
  }
}
