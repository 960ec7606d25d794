/*
 * Defines the SQLDelight-backed AppDatabase implementation. One driver is shared by the
 * transaction base and by four query objects. The nested Schema either builds the version-5 tables
 * from scratch or upgrades an older file step by step. On a fresh install, create runs
 * createTables, which writes the final layout directly. On upgrade, migrate runs
 * migrateWithCallbacks, which splits the version range at each callback's afterVersion and hands
 * each slice to migrateVersions, whose steps apply in ascending order.
 */
package database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.database.AppDatabase
import app.database2.BookingHistoryQueries
import app.database2.OnDemandAgreementsQueries
import app.favorites.db.FavoriteStopsQueries
import favorites3.FavoriteRoutesQueries

internal class AppDatabaseImpl(
        driver: SqlDriver
) : TransacterImpl(driver), AppDatabase {
    /**
     * All four query objects share the driver passed to the constructor, the same one the
     * TransacterImpl base opens transactions on.
     */
    private val agreementQueries = OnDemandAgreementsQueries(driver)
    private val bookingQueries = BookingHistoryQueries(driver)
    private val favoriteRouteQueries = FavoriteRoutesQueries(driver)
    private val favoriteStopQueries = FavoriteStopsQueries(driver)

    /**
     * As the code stands, getRouteQueries returns the on-demand agreements queries, getStopQueries
     * the favorite routes, getTripQueries the favorite stops and getVehicleQueries the booking
     * history.
     */
    override fun getRouteQueries() = agreementQueries
    override fun getStopQueries() = favoriteRouteQueries
    override fun getTripQueries() = favoriteStopQueries
    override fun getVehicleQueries() = bookingQueries

    internal object Schema : SqlSchema<QueryResult.Value<Unit>> {
        /**
         * Must match the last step in migrateVersions: a fresh install runs only createTables, so
         * no migration step ever runs for it.
         */
        override val version: Long
            get() = 5

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            return QueryResult.Value(createTables(driver))
        }

        override fun migrate(
                driver: SqlDriver,
                oldVersion: Long,
                newVersion: Long,
                vararg callbacks: AfterVersion
        ): QueryResult.Value<Unit> {
            return QueryResult.Value(migrateWithCallbacks(driver, oldVersion, newVersion, *callbacks))
        }

        /**
         * Writes the final schema directly, including the favoriteStopsDB columns that older files
         * only gain through migration; IF NOT EXISTS makes each statement a no-op when the table
         * already exists.
         */
        private fun createTables(driver: SqlDriver) {
            driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS onDemandAgreementsDB (
            |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
            |  agreementJson TEXT NOT NULL
            |)
            """.trimMargin(), 0)
            driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS bookingHistoryDB (
            |  id TEXT NOT NULL UNIQUE PRIMARY KEY,
            |  sortingIndex INTEGER NOT NULL,
            |  bookingResponseJson TEXT NOT NULL
            |)
            """.trimMargin(), 0)
            driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS favoriteRoutesDB (
            |  uniqueId TEXT NOT NULL UNIQUE PRIMARY KEY,
            |  json TEXT NOT NULL,
            |  subscribeForAlerts INTEGER NOT NULL DEFAULT 0
            |)
            """.trimMargin(), 0)
            driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS favoriteStopsDB (
            |  uniqueId TEXT NOT NULL UNIQUE PRIMARY KEY,
            |  stopJson TEXT NOT NULL,
            |  subscribeForAlerts INTEGER NOT NULL DEFAULT 0,
            |  isRemote INTEGER NOT NULL DEFAULT 0 -- defaults to false (0) for entries not yet migrated to remote
            |)
            """.trimMargin(), 0)
        }

        /**
         * Runs migrations in slices so each AfterVersion callback sees the database at its
         * afterVersion plus one. Example: old 2, new 5, one callback at 3: migrateVersions(2, 4)
         * applies the steps at boundaries 2 and 3, the callback runs, lastVersion becomes 4, then
         * migrateVersions(4, 5) applies the step at boundary 4.
         */
        private fun migrateWithCallbacks(
                driver: SqlDriver,
                oldVersion: Long,
                newVersion: Long,
                vararg callbacks: AfterVersion
        ) {
            var lastVersion = oldVersion
            // Only callbacks with afterVersion from oldVersion to newVersion - 1 qualify. Sorting
            // keeps the slices ascending even when callbacks arrive out of order. Two callbacks
            // with the same afterVersion both run, the second after an empty slice.
            callbacks.filter { it.afterVersion in oldVersion until newVersion }
                    .sortedBy { it.afterVersion }
                    .forEach { callback ->
                        migrateVersions(driver, lastVersion, callback.afterVersion + 1)
                        callback.block(driver)
                        lastVersion = callback.afterVersion + 1
                    }
            // Covers the tail after the last callback, or the whole range when no callback
            // qualifies.
            if (lastVersion < newVersion) migrateVersions(driver, lastVersion, newVersion)
        }

        /**
         * Each block fires when the range crosses its boundary k, meaning oldVersion <= k <
         * newVersion. Upgrading from 1 to 5 runs all four blocks in order, while upgrading from 4
         * to 5 runs only the last.
         */
        private fun migrateVersions(driver: SqlDriver, oldVersion: Long, newVersion: Long) {
            if (oldVersion <= 1 && newVersion > 1) {
                driver.execute(null, """PRAGMA foreign_keys=off""", 0)
                driver.execute(null, """BEGIN TRANSACTION""", 0)
                // SQLite only allows adding a NOT NULL column with a non-null default, so existing
                // rows get 0 here.
                driver.execute(null, """
            |ALTER TABLE favoriteStopsDB ADD COLUMN subscribeForAlerts INTEGER NOT NULL DEFAULT 0
            """.trimMargin(), 0)
                driver.execute(null, """COMMIT""", 0)
                driver.execute(null, """PRAGMA foreign_keys=on""", 0)
            }
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(null, """PRAGMA foreign_keys=off""", 0)
                driver.execute(null, """BEGIN TRANSACTION""", 0)
                driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS favoriteRoutesDB (
            |  uniqueId TEXT NOT NULL UNIQUE PRIMARY KEY,
            |  json TEXT NOT NULL,
            |  subscribeForAlerts INTEGER NOT NULL DEFAULT 0
            |)
            """.trimMargin(), 0)
                driver.execute(null, """COMMIT""", 0)
                driver.execute(null, """PRAGMA foreign_keys=on""", 0)
            }
            if (oldVersion <= 3 && newVersion > 3) {
                driver.execute(null, """BEGIN TRANSACTION""", 0)
                driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS onDemandAgreementsDB (
            |  id INTEGER NOT NULL UNIQUE PRIMARY KEY,
            |  agreementJson TEXT NOT NULL
            |)
            """.trimMargin(), 0)
                driver.execute(null, """COMMIT""", 0)
            }
            if (oldVersion <= 4 && newVersion > 4) {
                driver.execute(null, """PRAGMA foreign_keys=off""", 0)
                driver.execute(null, """BEGIN TRANSACTION""", 0)
                driver.execute(null, """
            |ALTER TABLE favoriteStopsDB ADD COLUMN isRemote INTEGER NOT NULL DEFAULT 0
            """.trimMargin(), 0)
                driver.execute(null, """COMMIT""", 0)
                driver.execute(null, """PRAGMA foreign_keys=on""", 0)
            }
        }
    }
}
