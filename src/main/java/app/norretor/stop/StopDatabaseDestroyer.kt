/*
 * On application create, launches a coroutine in the application scope on the set's default
 * dispatcher that deletes one fixed-name database. The method returns without waiting for the
 * deletion.
 */
package app.norretor.stop

import android.app.Application
import app.coroutines.DispatcherSet
import app.ui6.ApplicationCreateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StopDatabaseDestroyer(
    private val application: Application,
    private val applicationScope: CoroutineScope,
    private val dispatcherProvider: DispatcherSet,
) : ApplicationCreateListener {

    override fun onApplicationCreate() {
        applicationScope.launch(dispatcherProvider.defaultDispatcher) {
            application.deleteDatabase("com.velrilia.mobility.app.norretor.stop.db")
        }
    }
}
