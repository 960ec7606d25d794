/*
 * Describes an SQLDelight database as a Transacter that hands out query objects for on-demand
 * agreements, favourite routes, favourite stops and booking history. Its companion supplies the
 * schema and builds instances from a driver.
 */
package app.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import database.newDatabase as newInstance
import database.schema
import app.database2.BookingHistoryQueries
import app.database2.OnDemandAgreementsQueries
import app.favorites.db.FavoriteStopsQueries
import favorites3.FavoriteRoutesQueries

interface AppDatabase : Transacter {
    fun getRouteQueries(): OnDemandAgreementsQueries
    fun getStopQueries(): FavoriteRoutesQueries
    fun getTripQueries(): FavoriteStopsQueries
    fun getVehicleQueries(): BookingHistoryQueries

    companion object DatabaseFactory {
        /**
         * Both factory functions delegate to extension functions from the database package, called
         * on the AppDatabase class reference.
         */
        fun getSchema(): SqlSchema<QueryResult.Value<Unit>> = AppDatabase::class.schema()

        /**
         * The import alias newInstance keeps the generated function from clashing with this
         * companion's own newDatabase.
         */
        fun newDatabase(driver: SqlDriver): AppDatabase = AppDatabase::class.newInstance(driver)
    }
}
