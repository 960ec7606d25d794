/*
 * Dagger module for events: provides the recycler adapter factory and an Android SQLite driver for
 * the featured event database.
 */
package app.events.di

import android.app.Application
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.event.detail.EventDetailsController
import app.events.ui.EventAdapterFactory
import app.zenvino.FeaturedEventDatabase
import app.ui.adapter.RecyclerAdapterFactory
import com.bluelinelabs.conductor.Controller
import dagger.Module
import dagger.Provides

@Module
internal abstract class EventsModule {

    @Module
    companion object {

        @Provides
        fun createEventStore(): RecyclerAdapterFactory = EventAdapterFactory()

        fun getEventEntityClass(): Class<out Controller> = EventDetailsController::class.java

        @Provides
        fun createEventDatabase(application: Application): SqlDriver {
            // Opens the database named DATABASE_NAME with the generated schema and the application
            // context.
            return AndroidSqliteDriver(FeaturedEventDatabase.Companion.schema, application, DATABASE_NAME)
        }

        internal const val DATABASE_NAME = "com.velrilia.mobility.app.events.db"
    }

}
