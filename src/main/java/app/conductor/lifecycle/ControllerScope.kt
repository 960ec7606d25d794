package app.conductor.lifecycle

import com.bluelinelabs.conductor.Controller
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

private val controllerScopes = WeakHashMap<Controller, CoroutineScope>()

/**
 * A main-thread coroutine scope of this controller, created on first use and cancelled when the
 * controller is destroyed.
 */
val Controller.controllerScope: CoroutineScope
    get() = controllerScopes.getOrPut(this) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also { scope ->
            addLifecycleListener(object : Controller.LifecycleListener() {
                override fun preDestroy(controller: Controller) {
                    scope.cancel()
                    controllerScopes.remove(controller)
                    controller.removeLifecycleListener(this)
                }
            })
        }
    }
