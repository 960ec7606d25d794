/*
 * Builds a WorkManager Configuration around the supplied WorkerFactory and passes it to
 * WorkManager together with the application before the instance is fetched. provideWorkManager
 * takes the Configuration produced by provideWorkConfiguration, so that provider must run first.
 */
package app.di4

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.WorkerFactory

abstract class WorkModule {

    companion object {

        fun provideWorkConfiguration(factory: WorkerFactory): Configuration {
            return Configuration
                .Builder()
                .u(factory)
                .build()
        }

        fun provideWorkManager(
            context: Application,
            configuration: Configuration
        ): WorkManager {
            // Order matters here: the configuration goes to WorkManager.a.b before WorkManager.a.a returns the
            // instance.
            WorkManager.a.b(context, configuration)
            return WorkManager.a.a(context)
        }
    }
}
