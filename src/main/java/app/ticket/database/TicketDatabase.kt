/*
 * Defines a SQLite ticket store built on SQLDelight: the database class gives five query objects
 * one shared driver, and its nested Schema either creates the version 9 tables or upgrades an
 * older file. Upgrades go through migrate, which splits the version range at each registered
 * AfterVersion callback and hands each slice to migrateInternal. migrateInternal holds one
 * numbered step per version, and every step runs inside its own explicit transaction, with foreign
 * key enforcement switched off around it. create and the chain of steps have to end in the same
 * table layout, so a schema change needs an edit to create, a new step and a higher version.
 */
package app.ticket.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.ticket.db.ExpiredTicketQueries
import app.ticket.db.NonExpiredTicketQueries
import app.ticket.db.OfflineActivatedTicketQueries
import app.ticket.db.TicketValidationObjectQueries
import app.ticket.db.TicketValidationObjectQueries2

/**
 * Implements the app.ticket.db.TicketDatabase interface; TransacterImpl gets the same driver as
 * every query object below, so all of them issue statements through one SqlDriver.
 */
class TicketDatabase(
  driver: SqlDriver,
) : TransacterImpl(driver), app.ticket.db.TicketDatabase {
  override val expiredTicketQueries: ExpiredTicketQueries = ExpiredTicketQueries(driver)

  override val ticketAuxQueries: NonExpiredTicketQueries = NonExpiredTicketQueries(driver)

  override val ticketQueries: TicketValidationObjectQueries2 = TicketValidationObjectQueries2(driver)

  override val offlineActivatedTicketQueries: OfflineActivatedTicketQueries =
      OfflineActivatedTicketQueries(driver)

  override val ticketValidationObjectQueries: TicketValidationObjectQueries =
      TicketValidationObjectQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // This is the version reported to SQLDelight, one past the last step (8) in migrateInternal,
    // so migrating to 9 runs every step whose number is at least the old version.
    override val version: Long
      get() = 9

    // Builds the version 9 layout directly for a new database, so no migration step runs for it;
    // IF NOT EXISTS leaves existing tables and their rows untouched if create runs again.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS expiredTicketDB (
          |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
          |  sortingIndex INTEGER NOT NULL,
          |  ticketJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS nonExpiredTicketDB (
          |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
          |  expiresAt TEXT NOT NULL,
          |  ticketJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // The CHECK accepts only id 0, so the table holds at most one row, and a second insert with
      // id 0 conflicts on the primary key.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS nonExpiredTicketMetaDataDb (
          |  id INTEGER PRIMARY KEY CHECK (id = 0), -- only a single row allowed with id 0
          |  syncedAt TEXT NOT NULL, -- timestamp in UTC
          |  hash TEXT NOT NULL DEFAULT '' -- empty if not provided by backend
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS offlineActivatedTicketDB (
          |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
          |  offlineActivatedAt TEXT NOT NULL,
          |  lat REAL,
          |  lng REAL,
          |  accuracy REAL
          |)
          """.trimMargin(), 0)
      // AUTOINCREMENT makes SQLite never reuse an id, even after the row with the highest id is
      // deleted.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketValidationObjectDB (
          |  id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |  ticketId INTEGER NOT NULL,
          |  type TEXT NOT NULL,
          |  validationObjectJson TEXT, -- Nullable => "unavailable"
          |  UNIQUE(ticketId, type) -- The ticketId + type is a composite key, ensuring that no duplicated can exist.
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Applies every schema step whose version lies in [oldVersion, newVersion).
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // Step 1 rebuilds offlineActivatedTicketDB with only id and offlineActivatedAt by copying
      // into a new table, dropping the original and renaming, so any other old columns are lost.
      // Example: a version 1 file has oldVersion 1, 1 <= 1 holds and this step runs, while a
      // version 2 file skips it.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, "PRAGMA foreign_keys=off", 0)
        driver.execute(null, "BEGIN TRANSACTION", 0)
        // The staging table temp is renamed away before COMMIT, so the name is free again when
        // steps 3 and 4 reuse it.
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS temp (
            |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
            |  offlineActivatedAt TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |INSERT INTO temp(id, offlineActivatedAt)
            |SELECT id, offlineActivatedAt
            |FROM offlineActivatedTicketDB
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE offlineActivatedTicketDB", 0)
        driver.execute(null, "ALTER TABLE temp RENAME TO offlineActivatedTicketDB", 0)
        driver.execute(null, "COMMIT", 0)
        driver.execute(null, "PRAGMA foreign_keys=on", 0)
      }
      // Step 2 only adds expiredTicketDB; IF NOT EXISTS makes it a no-op when the table is already
      // there.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, "PRAGMA foreign_keys=off", 0)
        driver.execute(null, "BEGIN TRANSACTION", 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS expiredTicketDB (
            |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
            |  sortingIndex INTEGER NOT NULL,
            |  ticketJson TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, "COMMIT", 0)
        driver.execute(null, "PRAGMA foreign_keys=on", 0)
      }
      // Step 3 rebuilds nonExpiredTicketDB with a hash column; the INSERT omits hash, so each
      // copied row gets the DEFAULT empty string instead of failing NOT NULL.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, "PRAGMA foreign_keys=off", 0)
        driver.execute(null, "BEGIN TRANSACTION", 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS temp(
            |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
            |  expiresAt TEXT NOT NULL,
            |  ticketJson TEXT NOT NULL,
            |  hash TEXT NOT NULL DEFAULT ''
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |INSERT INTO temp(id, expiresAt, ticketJson)
            |SELECT id, expiresAt, ticketJson
            |FROM nonExpiredTicketDB
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE nonExpiredTicketDB", 0)
        driver.execute(null, "ALTER TABLE temp RENAME TO nonExpiredTicketDB", 0)
        driver.execute(null, "COMMIT", 0)
        driver.execute(null, "PRAGMA foreign_keys=on", 0)
      }
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, "PRAGMA foreign_keys=off", 0)
        driver.execute(null, "BEGIN TRANSACTION", 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS temp (
            |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
            |  offlineActivatedAt TEXT NOT NULL,
            |  lat REAL,
            |  lng REAL,
            |  accuracy REAL
            |)
            """.trimMargin(), 0)
        // Existing rows keep id and offlineActivatedAt and get NULL for lat, lng and accuracy,
        // which the new columns allow.
        driver.execute(null, """
            |INSERT INTO temp(id, offlineActivatedAt, lat, lng, accuracy)
            |SELECT id, offlineActivatedAt, NULL, NULL, NULL
            |FROM offlineActivatedTicketDB
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE offlineActivatedTicketDB", 0)
        driver.execute(null, "ALTER TABLE temp RENAME TO offlineActivatedTicketDB", 0)
        driver.execute(null, "COMMIT", 0)
        driver.execute(null, "PRAGMA foreign_keys=on", 0)
      }
      // Steps 5 and 6 each empty both ticket tables and leave offlineActivatedTicketDB alone; a
      // file at version 5 runs both steps, one at version 6 runs only the second.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, "PRAGMA foreign_keys=off", 0)
        driver.execute(null, "BEGIN TRANSACTION", 0)
        driver.execute(null, "DELETE FROM nonExpiredTicketDB", 0)
        driver.execute(null, "DELETE FROM expiredTicketDB", 0)
        driver.execute(null, "COMMIT", 0)
        driver.execute(null, "PRAGMA foreign_keys=on", 0)
      }
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, "PRAGMA foreign_keys=off", 0)
        driver.execute(null, "BEGIN TRANSACTION", 0)
        driver.execute(null, "DELETE FROM nonExpiredTicketDB", 0)
        driver.execute(null, "DELETE FROM expiredTicketDB", 0)
        driver.execute(null, "COMMIT", 0)
        driver.execute(null, "PRAGMA foreign_keys=on", 0)
      }
      // Step 7 adds ticketValidationObjectDB with the same columns and constraints that create
      // uses.
      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null, "PRAGMA foreign_keys=off", 0)
        driver.execute(null, "BEGIN TRANSACTION", 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketValidationObjectDB (
            |  id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |  ticketId INTEGER NOT NULL,
            |  type TEXT NOT NULL,
            |  validationObjectJson TEXT,
            |  UNIQUE(ticketId, type)
            |)
            """.trimMargin(), 0)
        driver.execute(null, "COMMIT", 0)
        driver.execute(null, "PRAGMA foreign_keys=on", 0)
      }
      // Step 8 creates the single-row nonExpiredTicketMetaDataDb, which starts empty, and rebuilds
      // nonExpiredTicketDB without the hash column that step 3 added, so per-row hash values are
      // dropped and not copied anywhere.
      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(null, "PRAGMA foreign_keys=off", 0)
        driver.execute(null, "BEGIN TRANSACTION", 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS nonExpiredTicketMetaDataDb (
            |  id INTEGER PRIMARY KEY CHECK (id = 0), -- only a single row allowed with id 0
            |  syncedAt TEXT NOT NULL, -- timestamp
            |  hash TEXT NOT NULL DEFAULT '' -- empty if not provided by backend
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE new_nonExpiredTicketDB (
            |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
            |  expiresAt TEXT NOT NULL,
            |  ticketJson TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |INSERT INTO new_nonExpiredTicketDB (id, expiresAt, ticketJson)
            |SELECT id, expiresAt, ticketJson FROM nonExpiredTicketDB
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE nonExpiredTicketDB", 0)
        driver.execute(null, "ALTER TABLE new_nonExpiredTicketDB RENAME TO nonExpiredTicketDB", 0)
        driver.execute(null, "COMMIT", 0)
        driver.execute(null, "PRAGMA foreign_keys=on", 0)
      }
      return QueryResult.Unit
    }

    // Migrates step by step, running each callback right after the version it is registered for.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // lastVersion marks where the next slice starts; after each callback it moves to
      // afterVersion + 1, the first step not yet applied.
      var lastVersion = oldVersion

      // Callbacks outside [oldVersion, newVersion) are ignored, and sorting runs the rest in
      // version order whatever order they were passed in. Example: with old 3, new 9 and one
      // callback at 5, steps 3 to 5 run, then the callback, then steps 6 to 8. Two callbacks at
      // the same version both run after that step, since the second slice (6, 6) applies nothing.
      callbacks.filter { it.afterVersion in oldVersion until newVersion }
          .sortedBy { it.afterVersion }
          .forEach { callback ->
            migrateInternal(driver, oldVersion = lastVersion, newVersion = callback.afterVersion + 1)
            callback.block(driver)
            lastVersion = callback.afterVersion + 1
          }

      // Skipped when the last callback sits at newVersion - 1, because its slice already reached
      // newVersion.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }
  }
}
