package app.journey2

import android.app.Application
import j2.b_2
import java.io.File
import journey2.ObviVioStepStorage
import k2.e_2
import unnamed.ObviVioStepStoragePreferences

internal interface ObviVioModule {
    companion object Provider {

        /**
         * The two providers use different file names, so notification and alarm entries are kept
         * apart.
         */
        fun provideNotificationsFile(app: Application): File =
            b_2.a(
                app.baseContext,
                "norretor.live_journey_notifications"
            )

        fun provideScheduledAlarmsFile(app: Application): File =
            b_2.a(
                app.baseContext,
                "norretor.live_journey_scheduled_alarms"
            )

        fun provideNotificationsStore(app: Application): ObviVioStepStorage =
            ObviVioStepStoragePreferences(
                e_2.c { provideNotificationsFile(app) }
            )

        fun provideScheduledAlarmsStore(app: Application): ObviVioStepStorage =
            ObviVioStepStoragePreferences(
                e_2.c { provideScheduledAlarmsFile(app) }
            )
    }
}
