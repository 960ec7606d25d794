/*
 * Implements a SQLDelight database that exposes alert and provider query objects over one driver,
 * and defines its version 2 schema. create builds both tables directly at the current version.
 * migrate upgrades an older database step by step and runs caller-supplied AfterVersion callbacks
 * between steps. The only step, from 1 to 2, adds the noAlertsText column to the provider table.
 */
package app.torrenex

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.rider.db.TorreNexDatabase
import app.rider.db.TorreNexProviderQueries
import app.rider.db.TorreNexQueries

/**
 * Both query objects are built on the same driver that TransacterImpl receives, so their
 * statements and its transactions use one connection source.
 */
internal class TorreNexDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), TorreNexDatabase {
  override val alertQueries: TorreNexQueries = TorreNexQueries(driver)

  override val providerQueries: TorreNexProviderQueries = TorreNexProviderQueries(driver)

  public object TorreNexSchema : SqlSchema<QueryResult.Value<Unit>> {
    // create builds databases at this version directly, so its table definitions must already
    // contain every column that migrateVersion adds, such as noAlertsText.
    override val version: Long
      get() = 2

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // Rows are keyed by (id, providerId), so the same alert id can be stored once per provider.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS torreNexDB (
          |  id TEXT NOT NULL,
          |  providerId INTEGER NOT NULL,
          |  title TEXT NOT NULL,
          |  heading TEXT NOT NULL,
          |  body TEXT NOT NULL,
          |  dateEffective TEXT NOT NULL,
          |  updatedAt TEXT NOT NULL,
          |  isFeatured INTEGER NOT NULL,
          |  isRead INTEGER NOT NULL DEFAULT 0,
          |    -- The combination of alert ID + provider ID *should* be globally unique
          |    -- BUT, it is possible to have multiple rows with same alert ID and different provider IDs
          |    -- This is ie. the case if "Favorites" provider contains alerts. Such alerts are conceptually the same alerts as the ones associated with other (regular) providers.
          |  PRIMARY KEY (id, providerId)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS torreNexProviderDB (
          |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  iconUrl TEXT NOT NULL,
          |  isEnabled INTEGER NOT NULL DEFAULT 1,
          |  newestAlert TEXT,
          |  lastViewedAt TEXT DEFAULT NULL,
          |  sortingIndex INTEGER NOT NULL,
          |  noAlertsText TEXT DEFAULT NULL
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // lastVersion records how far the schema has been migrated. Example: from 1 to 2 with one
      // callback at afterVersion 1, the filter keeps it because 1 <= 1 < 2. migrateVersion(1, 2)
      // adds the column, the callback runs, and lastVersion becomes 2.
      var lastVersion = oldVersion
      // Each callback runs once the schema has been migrated past its version.
      callbacks
          .filter { (oldVersion <= it.afterVersion) && (it.afterVersion < newVersion) }
          .sortedBy { it.afterVersion }
          .forEach { callback ->
        migrateVersion(driver, lastVersion, callback.afterVersion + 1)
        // The callback runs when the schema is at afterVersion + 1.
        callback.block(driver)
        lastVersion = callback.afterVersion + 1
      }
      // This covers the versions above the last callback, or the whole range when no callback
      // applies, such as 1 to 2 with none.
      if (lastVersion < newVersion) {
        migrateVersion(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }

    private fun migrateVersion(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // The step runs for any range that crosses from 1 or below to above 1. A call from 2 to 2
      // does nothing.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """PRAGMA foreign_keys=off""", 0)
        driver.execute(null, """BEGIN TRANSACTION""", 0)
        driver.execute(null, """ALTER TABLE torreNexProviderDB ADD COLUMN noAlertsText TEXT DEFAULT NULL""", 0)
        driver.execute(null, """COMMIT""", 0)
        driver.execute(null, """PRAGMA foreign_keys=on""", 0)
      }
      return QueryResult.Unit
    }
  }
}
