/*
 * Supplies storage, transit and navigation services. The Room database is opened with a chain of
 * schema migrations from version 1 to 9. A database service wraps that database, a transit
 * repository combines NorreTor data with the service, and there is also a vehicle icon resolver
 * and the navigation graph for the plan-suggestion screen. The providers depend on each other
 * through their parameters, so the database comes before the data service and the data service
 * before the repository. Each Migration class upgrades one schema version to the next using raw
 * SQL.
 */
package app.di2

import android.app.Application
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.welriro.service.WelriRoDatabaseService
import app.welriro.service.TransitRepository
import app.journey.plan.PlanSuggestionRoute as PlanSuggestionScreen
import app.journey.plan.PlanSuggestionTarget
import app.lifecycle.NorreTorRepository
import app.map.vehicle.VehicleIconResolver
import app.map.vehicle.VehicleMapIconProvider
import app.time.DeviceClocks
import androidx.room.Room
import app.norretor.suggestion.AddressShortcutFragment
import dk.velrilia.projects.dart.legacy.common.data.db.WelriRoDatabase
import com.google.common.base.Optional
import app.storage.DatabaseService
import app.welriro.WelriRoNorreTorService

abstract class ServiceModule {

    companion object {

        // Falls back to the built-in icon provider when the app supplies none.
        fun provideVehicleIconResolver(appProvidedVehicleIconResolver: Optional<VehicleIconResolver>): VehicleIconResolver {
            // Guava's or takes a value rather than a supplier, so a VehicleMapIconProvider is
            // constructed on every call, even when the app supplies its own resolver.
            return appProvidedVehicleIconResolver.or(VehicleMapIconProvider())
        }

        fun provideWelriRoDatabase(application: Application): WelriRoDatabase {
            // Room chains migrations by their start and end versions, so every step from 1 to 9
            // must be listed here; opening an older file with a missing step fails, because this
            // builder sets no destructive fallback. Changing the file name would open a different,
            // empty database.
            return Room.databaseBuilder(application, WelriRoDatabase::class.java, "WelriRoDatabase.db")
                .addMigrations(
                    Migration1To2(),
                    Migration2To3(),
                    Migration3To4(),
                    Migration4To5(),
                    Migration5To6(),
                    Migration6To7(),
                    Migration7To8(),
                    Migration8To9()
                )
                .build()
        }


        fun provideWelriRoDataService(
            welriRoDatabase: WelriRoDatabase,
            deviceClocks: DeviceClocks
        ): DatabaseService {
            // The data service gets both the database and the device clocks.
            return WelriRoDatabaseService(welriRoDatabase, deviceClocks)
        }

        /**
         * Returns a TransitRepository under the WelriRoNorreTorService type, built from the
         * NorreTor repository and the database service.
         */
        fun provideNorreTorService(
            norreTorService: NorreTorRepository,
            welriRoDBService: DatabaseService
        ): WelriRoNorreTorService = TransitRepository(norreTorService, welriRoDBService)

        /**
         * Returns the nested PlanSuggestionRoute class below, not the imported screen class, which
         * is aliased to PlanSuggestionScreen so the two names do not clash.
         */
        fun providePlanSuggestionRoute(): PlanSuggestionTarget = PlanSuggestionRoute()


        /**
         * Rebuilds StoredSuggestion so that lat and lng become REAL columns. It creates a new
         * table, copies the rows with CAST, drops the old table and renames the new one.
         */
        class Migration1To2 : Migration(1, 2) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE StoredSuggestion_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, placeId TEXT NOT NULL, type INTEGER NOT NULL, name TEXT NOT NULL, lat REAL NOT NULL, lng REAL NOT NULL)"
                )
                // The old id is not selected, so AUTOINCREMENT gives the copied rows fresh ids
                // starting at 1 in the empty new table.
                database.execSQL("INSERT INTO StoredSuggestion_new (placeId, type, name, lat, lng) SELECT placeId, type, name, CAST(lat AS REAL), CAST(lng AS REAL) FROM StoredSuggestion")
                database.execSQL("DROP TABLE StoredSuggestion")
                // The rename must come after the drop, because renaming to a name that is still
                // taken fails.
                database.execSQL("ALTER TABLE StoredSuggestion_new RENAME TO StoredSuggestion")
            }
        }

        /**
         * Moves favourite stops into a new StopDB table and creates empty tables for historical
         * suggestions, favourites, routes and route directions.
         */
        class Migration2To3 : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Adding a NOT NULL column to a table that may already hold rows requires a
                // default, so existing favourites get 0 for both coordinates, and those zeros are
                // carried into StopDB below.
                database.execSQL(
                    "ALTER TABLE FavoriteStop ADD COLUMN coordinateLat REAL NOT NULL DEFAULT 0"
                )
                database.execSQL(
                    "ALTER TABLE FavoriteStop ADD COLUMN coordinateLng REAL NOT NULL DEFAULT 0"
                )

                // StopDB gets its own AUTOINCREMENT id, while stopId keeps the stop's text
                // identifier.
                database.execSQL(
                    "CREATE TABLE StopDB (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, stopId TEXT NOT NULL, originalFeedId TEXT NOT NULL, name TEXT NOT NULL, coordinateLat REAL NOT NULL, coordinateLng REAL NOT NULL, transitModes TEXT NOT NULL, type TEXT NOT NULL)"
                )
                // Every moved row is typed 'FAVORITE'. For example, a favourite with stopId 'S1'
                // becomes a StopDB row with stopId 'S1', originalFeedId 'S1' and coordinates 0, 0.
                database.execSQL(
                    "INSERT INTO StopDB (stopId, originalFeedId, name, transitModes, type, coordinateLat, coordinateLng) SELECT stopId, stopId/* have no originalFeedId to just default to stopId*/, name, transitModes, 'FAVORITE', coordinateLat, coordinateLng FROM FavoriteStop"
                )
                // FavoriteStop is dropped only after the INSERT above has read its rows.
                database.execSQL("DROP TABLE FavoriteStop")

                // Nothing is copied into HistoricalSuggestionDB, FavourizedItemDB, RouteDB or
                // RouteDirectionDB, so they start empty.
                database.execSQL(
                    "CREATE TABLE HistoricalSuggestionDB (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL)"
                )
                database.execSQL(
                    "CREATE TABLE FavourizedItemDB (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `displayName` TEXT NOT NULL, `type` INTEGER NOT NULL, `isFavourized` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL)"
                )

                database.execSQL(
                    "CREATE TABLE RouteDB (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `displayName` TEXT NOT NULL, `longName` TEXT NOT NULL, `routeColor` INTEGER NOT NULL, `shortName` TEXT NOT NULL, `transitMode` INTEGER NOT NULL)"
                )
                // Each RouteDirectionDB row points at RouteDB.internalId with cascades, so
                // deleting or re-keying a route deletes or updates its directions.
                database.execSQL(
                    "CREATE TABLE RouteDirectionDB (`internalId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeDbId` INTEGER NOT NULL, `id` TEXT NOT NULL, `routeDirection` TEXT NOT NULL, FOREIGN KEY(`routeDbId`) REFERENCES `RouteDB`(`internalId`) ON UPDATE CASCADE ON DELETE CASCADE )"
                )
            }
        }

        /**
         * Reshapes StopDB, moves StoredSuggestion rows into a new PlaceDB table and rebuilds
         * FavourizedItemDB without its lastUsed column.
         */
        class Migration3To4 : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE StopDB_new (internalId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, id TEXT NOT NULL, originalFeedId TEXT NOT NULL, name TEXT NOT NULL, coordinateLat REAL NOT NULL, coordinateLng REAL NOT NULL, transitModes TEXT NOT NULL)"
                )
                // Old keys are kept: id becomes internalId and stopId becomes id, while type is
                // not copied. For example, a row with id 7 and stopId 'A' becomes internalId 7, id
                // 'A'.
                database.execSQL(
                    "INSERT INTO StopDB_new (internalId, id, originalFeedId, name, coordinateLat, coordinateLng, transitModes) SELECT id, stopId, originalFeedId, name, coordinateLat, coordinateLng, transitModes FROM StopDB"
                )
                // The old table is renamed to StopDB_old rather than dropped, so it stays in the
                // file under that name.
                database.execSQL("ALTER TABLE StopDB RENAME TO StopDB_old")
                database.execSQL("ALTER TABLE StopDB_new RENAME TO StopDB")

                database.execSQL(
                    "CREATE TABLE PlaceDB (internalId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, id TEXT NOT NULL, type INTEGER NOT NULL, name TEXT NOT NULL, coordinateLat REAL NOT NULL, coordinateLng REAL NOT NULL)"
                )
                // PlaceDB keeps each suggestion's id as internalId, maps placeId to id, and maps
                // lat and lng to coordinateLat and coordinateLng.
                database.execSQL(
                    "INSERT INTO PlaceDB (internalId, id, type, name, coordinateLat, coordinateLng) SELECT id, placeId, type, name, lat, lng FROM StoredSuggestion"
                )
                // StoredSuggestion is dropped only after its rows have been copied into PlaceDB.
                database.execSQL("DROP TABLE StoredSuggestion")


                database.execSQL(
                    "CREATE TABLE FavourizedItemDB_new (internalId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, id TEXT NOT NULL, displayName TEXT NOT NULL, type INTEGER NOT NULL, isFavourized INTEGER NOT NULL)"
                )
                // Leaving lastUsed out of the column list is how that column is removed, while
                // each row keeps its internalId.
                database.execSQL(
                    "INSERT INTO FavourizedItemDB_new (internalId, id, displayName, type, isFavourized) SELECT internalId, id, displayName, type, isFavourized FROM FavourizedItemDB"
                )
                database.execSQL("DROP TABLE FavourizedItemDB")
                database.execSQL("ALTER TABLE FavourizedItemDB_new RENAME TO FavourizedItemDB")
            }
        }

        /**
         * Adds the MobileDorvoRio table. Its id has no AUTOINCREMENT, so SQLite may reuse the id
         * of a deleted highest row.
         */
        class Migration4To5 : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL(
                    "CREATE TABLE MobileDorvoRio (id INTEGER PRIMARY KEY NOT NULL, passengerType TEXT NOT NULL, awardedScore REAL NOT NULL, scoreGoal REAL NOT NULL, scorePercent INTEGER NOT NULL, scoreCurrency TEXT NOT NULL, monthOfTheYear INTEGER NOT NULL)"
                )
            }
        }

        /**
         * Adds PayNearMeActivityDB, which the 7-to-8 step drops again, so an upgrade from 5
         * through 9 creates the table and then removes it.
         */
        class Migration5To6 : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL(
                    "CREATE TABLE PayNearMeActivityDB (id INTEGER PRIMARY KEY NOT NULL, accountRef INTEGER NOT NULL, createdAt INTEGER NOT NULL, totalPrice INTEGER NOT NULL, totalPriceCurrency TEXT NOT NULL, priceVat INTEGER NOT NULL, state TEXT NOT NULL, sequenceNumber INTEGER NOT NULL, accountId INTEGER NOT NULL, orderTrackingUrl TEXT NOT NULL, paymentId INTEGER NOT NULL)"
                )

            }
        }

        class Migration6To7 : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds back the type column that the 3-to-4 step left out of StopDB, so every
                // existing stop, including former favourites, reads 'PUBLIC'.
                database.execSQL(
                    """ALTER TABLE StopDB ADD COLUMN type TEXT NOT NULL DEFAULT 'PUBLIC'""".trimIndent()
                )
            }
        }

        /**
         * Both tables must exist at version 7, because DROP TABLE without IF EXISTS fails on a
         * missing table and stops the upgrade.
         */
        class Migration7To8 : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """DROP TABLE PayNearMeActivityDB""".trimIndent()
                )

                database.execSQL(
                    """DROP TABLE OfflineTickets""".trimIndent()
                )
            }
        }

        class Migration8To9 : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // parkingPlaces is nullable with DEFAULT NULL, so existing stops read null and the
                // column needs no NOT NULL default.
                database.execSQL(
                    "ALTER TABLE StopDB ADD COLUMN parkingPlaces INTEGER DEFAULT NULL"
                )
            }
        }


        /**
         * Builds a navigation graph with one destination. Its start route and that destination
         * both use PlanSuggestionScreen's route pattern, so the graph opens directly on the
         * AddressShortcutFragment controller.
         */
        class PlanSuggestionRoute : PlanSuggestionTarget {

            override fun createRootGraph(navController: NavController): NavGraph {
                // The graph itself gets a null route, and only its start destination is named.
                val builder =
                    NavGraphBuilder(
                        navController.navigatorProvider,
                        PlanSuggestionScreen.getRoutePattern(),
                        null
                    )
                val destinationRoute = PlanSuggestionScreen.getRoutePattern()
                // The destination takes the ControllerNavigator from the builder's provider, and
                // getNavigator throws if that navigator was never registered.
                builder.destination(
                    ControllerDestination(
                        builder.provider.getNavigator(ControllerNavigator::class.java),
                        destinationRoute,
                        true,
                        AddressShortcutFragment::class
                    ).apply {
                        label = "Plan Suggestion"
                        // inputType and returnResultToRoute are set up the same way, both with
                        // NavType.StringType.
                        argument("key.inputType", InputTypeArgument)
                        argument("returnResultToRoute", ReturnResultArgument)
                        // key.defaultRecentOnly is the only one of the three arguments given a
                        // default value.
                        argument("key.defaultRecentOnly", DefaultRecentOnlyArgument)
                        // The deep link is built from the same route pattern, so navigating by
                        // that route can match this destination.
                        deepLink(NavDestination.createRoute(destinationRoute))
                    }
                )

                return builder.build()
            }

            /**
             * Each argument object is a function of NavArgumentBuilder, so it can be passed where
             * argument expects its builder block; invoke only forwards to the object's configure
             * method.
             */
            object InputTypeArgument : (NavArgumentBuilder) -> Unit {

                fun configureInputType(argument: NavArgumentBuilder) {
                    argument.type = NavType.StringType
                }

                override fun invoke(argument: NavArgumentBuilder) {
                    configureInputType(argument)
                }
            }

            object ReturnResultArgument : (NavArgumentBuilder) -> Unit {

                fun configureReturnResult(argument: NavArgumentBuilder) {
                    argument.type = NavType.StringType
                }

                override fun invoke(argument: NavArgumentBuilder) {
                    configureReturnResult(argument)
                }
            }

            // Boolean argument that defaults to false.
            object DefaultRecentOnlyArgument : (NavArgumentBuilder) -> Unit {

                fun configureDefaultRecentOnly(argument: NavArgumentBuilder) {
                    argument.type = NavType.BoolType
                    argument.defaultValue = false
                }

                override fun invoke(argument: NavArgumentBuilder) {
                    configureDefaultRecentOnly(argument)
                }
            }
        }
    }
}
