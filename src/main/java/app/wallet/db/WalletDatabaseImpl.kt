/*
 * Implements the wallet SQLDelight database over one driver that both query objects share. The
 * nested schema creates the validation-object and activity tables on a fresh database. Migration
 * splits the version range at each after-version callback: it applies schema steps up to just past
 * that version, runs the callback, and continues from there. The only schema step moves a database
 * from version 1 or below to version 2 or above by adding the validation-object table.
 */
package app.wallet.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import wallet.db.WalletActivityQueries
import wallet.db.WalletDatabase
import wallet.db.WalletValidationObjectQueries

internal class WalletDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), WalletDatabase {
  override val walletValidationObjectQueries: WalletValidationObjectQueries =
    WalletValidationObjectQueries(driver)
  override val walletActivityQueries: WalletActivityQueries =
    WalletActivityQueries(driver)

  object WalletDatabaseSchema : SqlSchema<QueryResult.Value<Unit>> {
    // Reports the version that create produces and that migrations target.
    override val version: Long = 2

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // IF NOT EXISTS makes create harmless on an existing database. The UNIQUE pair means a
      // second row with the same walletId and type conflicts.
      driver.execute(
        null,
        """
    |CREATE TABLE IF NOT EXISTS walletValidationObjectDB (
    |  id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
    |  walletId INTEGER NOT NULL,
    |  type TEXT NOT NULL,
    |  validationObjectJson TEXT, -- Nullable => "unavailable"
    |  UNIQUE(walletId, type) -- The walletID + type is a composite key, ensuring that no duplicated can exist.
    |)
    """.trimMargin(),
        0,
        null
      )
      driver.execute(
        null,
        """
    |CREATE TABLE IF NOT EXISTS walletActivityDB (
    |  id TEXT NOT NULL UNIQUE PRIMARY KEY,
    |  walletId INTEGER NOT NULL,
    |  sortingIndex INTEGER NOT NULL,
    |  walletActivityJson TEXT NOT NULL
    |)
    """.trimMargin(),
        0,
        null
      )
      return QueryResult.Unit
    }

    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long
    ): QueryResult.Value<Unit> {
      // Entered for ranges such as 1 to 2 or 0 to 3. For oldVersion 2 or higher, nothing runs.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(
          identifier = null,
          sql = "PRAGMA foreign_keys=off",
          parameters = 0,
          binders = null
        )
        // The table creation is committed inside its own explicit transaction, and then
        // foreign-key enforcement is turned back on.
        driver.execute(
          identifier = null,
          sql = "BEGIN TRANSACTION",
          parameters = 0,
          binders = null
        )
        driver.execute(
          identifier = null,
          sql = """
      |CREATE TABLE IF NOT EXISTS walletValidationObjectDB (
      |  id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
      |  walletId INTEGER NOT NULL,
      |  type TEXT NOT NULL,
      |  validationObjectJson TEXT,
      |  UNIQUE(walletId, type)
      |)
      """.trimMargin(),
          parameters = 0,
          binders = null
        )
        driver.execute(
          identifier = null,
          sql = "COMMIT",
          parameters = 0,
          binders = null
        )
        driver.execute(
          identifier = null,
          sql = "PRAGMA foreign_keys=on",
          parameters = 0,
          binders = null
        )
      }
      return QueryResult.Unit
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> {
      // Holds the version the schema has reached so far. It advances to one past each callback's
      // afterVersion.
      var lastVersion = oldVersion

      // Run the schema migrations up to each callback's version before invoking it.
      callbacks.filter { it.afterVersion in oldVersion until newVersion }
        .sortedBy { it.afterVersion }
        .forEach { callback ->
          migrateInternal(driver, lastVersion, callback.afterVersion + 1)
          // Example: with old 1, new 3 and a callback at 1, migrateInternal(1, 2) runs first, then
          // the callback, and lastVersion becomes 2. Callbacks at afterVersion 3 or higher are
          // never called.
          callback.block(driver)
          lastVersion = callback.afterVersion + 1
        }

      // Covers a range with no callbacks, or the part after the last callback. It is skipped when
      // that callback already reached newVersion.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }
  }
}
