package app.events.di

import android.app.Application
import app.event.detail.EventDetailsController
import app.events.ui.EventAdapterFactory
import app.zenvino.FeaturedEventDatabase
import app.ui.adapter.RecyclerAdapterFactory
import dagger.Module
import dagger.Provides

@Module
internal abstract class EventsModule {

    @Module
    companion object {

        @Provides
        fun createEventStore(): RecyclerAdapterFactory = EventAdapterFactory()

        fun getEventEntityClass(): Class<out e6.d_2> = EventDetailsController::class.java

        @Provides
        fun createEventDatabase(application: Application): D3.d_2 {
            return E3.d_2(FeaturedEventDatabase.Companion.schema, application, DATABASE_NAME)
        }

        /**
         * The database is opened under this name, so changing it points to a different database
         * and earlier stored data is no longer read.
         */
        internal const val DATABASE_NAME = "com.velrilia.mobility.app.events.db"
    }

}
