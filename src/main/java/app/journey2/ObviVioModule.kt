/*
 * Provides two preference DataStores, each backed by its own file, one named for live journey
 * notifications and one for scheduled alarms. Every call to a store provider creates a fresh
 * DataStore and wraps it in ObviVioStepStoragePreferences. DataStore permits one active instance
 * per file, so using a second store for the same file while the first is active fails.
 */
package app.journey2

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File
import journey2.ObviVioStepStorage
import unnamed.ObviVioStepStoragePreferences

internal interface ObviVioModule {
    companion object Provider {

        fun provideNotificationsFile(app: Application): File =
            app.baseContext.preferencesDataStoreFile(
                "norretor.live_journey_notifications"
            )

        fun provideScheduledAlarmsFile(app: Application): File =
            app.baseContext.preferencesDataStoreFile(
                "norretor.live_journey_scheduled_alarms"
            )

        fun provideNotificationsStore(app: Application): ObviVioStepStorage =
            ObviVioStepStoragePreferences(
                PreferenceDataStoreFactory.create { provideNotificationsFile(app) }
            )

        fun provideScheduledAlarmsStore(app: Application): ObviVioStepStorage =
            ObviVioStepStoragePreferences(
                PreferenceDataStoreFactory.create { provideScheduledAlarmsFile(app) }
            )
    }
}
