package app.di4

import android.app.Application
import androidx.work.Configuration
import n3.Q_2
import n3.U_2

abstract class WorkModule {

    companion object {

        fun provideWorkConfiguration(factory: U_2): Configuration {
            return Configuration
                .Builder()
                .u(factory)
                .build()
        }

        fun provideWorkManager(
            context: Application,
            configuration: Configuration
        ): Q_2 {
            // Order matters here: the configuration goes to Q_2.a.b before Q_2.a.a returns the
            // instance.
            Q_2.a.b(context, configuration)
            return Q_2.a.a(context)
        }
    }
}
