/*
 * When the application is created, this launches a coroutine in the application scope on the
 * injected default dispatcher. It deletes a database with a fixed name, so startup does not wait
 * on that file work.
 */
package app.norretor.route2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.app.Application
import app.coroutines.DispatcherSet
import app.ui6.ApplicationCreateListener

class RouteDatabaseDestroyer(
    private val application: Application,
    private val applicationScope: CoroutineScope,
    private val dispatcherProvider: DispatcherSet
) : ApplicationCreateListener {
    override fun onApplicationCreate() {
        // Drops the old route database in the background
        applicationScope.launch(dispatcherProvider.defaultDispatcher) {
            // deleteDatabase returns false when no such database exists, and the result is
            // ignored, so later launches simply do nothing.
            application.deleteDatabase("com.velrilia.mobility.app.norretor.route.db")
        }
    }
}
