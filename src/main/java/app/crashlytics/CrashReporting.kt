/*
 * Companion helpers for crash reporting: two read boolean flags from the application's resources,
 * one returns the Firebase Crashlytics singleton, and createCrashReporter picks a reporter from an
 * enabled flag.
 */
package app.crashlytics

import android.app.Application
import app.logging.CrashReporter
import app.logging.FirebaseCrashReporter
import app.logging.NoOpCrashReporter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import flags.Bools
import dagger.Lazy

interface CrashReporting {
    companion object CrashReportingFactory {
        fun isCrashlyticsOptOutResource(application: Application) =
            application.resources.getBoolean(Bools.crashlyticsOptOut)

        fun isCrashlyticsEnabledResource(application: Application) =
            application.resources.getBoolean(Bools.crashlyticsEnabled)

        fun getCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

        fun createCrashReporter(
            crashlyticsLazy: Lazy<FirebaseCrashlytics>,
            isCrashLyticsEnabled: Boolean
        ): CrashReporter {
            // When reporting is disabled the Lazy is never read and a no-op reporter is returned;
            // only the enabled branch calls get().
            return if (!isCrashLyticsEnabled) {
                NoOpCrashReporter()
            } else {
                FirebaseCrashReporter(crashlyticsLazy.get())
            }
        }
    }
}
