/*
 * Supplies data-layer objects: it exposes the favourite-stop repository through its data-source
 * interface, opens a private SharedPreferences file and wraps it in the journey-filter store, and
 * builds a SQLDelight database on an Android SQLite driver. provideDatabase expects the driver
 * made by provideSqlDriver, and provideJourneyFilterStorage expects the preferences from
 * provideSharedPreferences.
 */
package app.di.modules

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database.AppDatabase
import app.map4.GeoMath
import app.maps.MapsGeometry
import app.planner2.JourneyFilterPreferenceStore
import app.planner2.JourneyFilterPreferences
import app.stop.favorite.StopFavoriteDataSource
import app.stop.favorite.StopFavoriteRepository

interface DataModule {
    companion object{
        internal fun provideRepository(repository: StopFavoriteRepository): StopFavoriteDataSource {
            return repository
        }

        fun provideSharedPreferences(application: Application): SharedPreferences {
            return application.getSharedPreferences("com.velrilia.norretor.journeyfilter", Context.MODE_PRIVATE)
        }

        fun provideJourneyFilterStorage(preference: SharedPreferences): JourneyFilterPreferences {
            return JourneyFilterPreferenceStore(preference)
        }

        fun provideSearchHistory(): GeoMath = MapsGeometry()

        fun provideSqlDriver(application: Application): SqlDriver = AndroidSqliteDriver(
            schema = AppDatabase.getSchema(),
            context = application,
            name = "com.velrilia.mobility.app.norretor.db"
        )

        fun provideDatabase(sqlDriver: SqlDriver): AppDatabase {
            // Schema creation runs on the given driver before newDatabase wraps it, so the
            // returned database sits on a driver the schema has been applied to.
            AppDatabase.getSchema().create(sqlDriver)
            return AppDatabase.newDatabase(sqlDriver)
        }

    }
}
