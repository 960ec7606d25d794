package app.work.factory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

class AppWorkerFactory(private val workerFactories: Map<Class<out ListenableWorker>, Provider<ChildWorkerFactory>>) :
    WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        // First factory whose worker class is a subtype of the requested class
        val factory = workerFactories.entries.find {
            // A name that cannot be loaded matches no key. If several keys match, the map's
            // iteration order decides.
            (try { Class.forName(workerClassName) } catch (e: ClassNotFoundException) { null })
                ?.isAssignableFrom(it.key) == true
        }?.value

        if (factory == null) {
            logger.warn { "Unable to find factory for worker class: $workerClassName" }
        }

        // A null return lets WorkManager fall back to its default factory.
        return factory?.get()?.createWorker(appContext, workerParameters)
    }
}
